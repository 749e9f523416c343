/*
 * Tests the help screen, which loads questions grouped into categories from the server and keeps
 * the loaded list as a JSON string in the app cache under CACHE_HELP. A cached list is shown first
 * and is then replaced by the loaded one. The screen filters by keyword on the search action,
 * expands an answer when its question is tapped, and opens the feedback screen, whose text is
 * stored on the server with the member's serial.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.FeedbackActivity;
import com.vellavex.app.activity.member.HelpActivity;
import com.vellavex.app.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private Map<String, Object> member;

    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn("13800040801");
        // Removing the entry makes each test's first list come from the server, so the cache
        // asserts see only this test's writes.
        MyApplication.mApp.mCache.remove(Constants.CACHE_HELP);
    }

    private static Intent intent() {
        return new Intent(MyApplication.mApp, HelpActivity.class).putExtra("title", "帮助反馈");
    }

    private HelpActivity open() {
        return Robolectric.buildActivity(HelpActivity.class, intent()).setup().get();
    }

    private RecyclerView categories(HelpActivity help) {
        return help.findViewById(R.id.help_list_view);
    }

    /**
     * Account.row lays the list out at 1080 px so that the holder at this position exists before
     * its name is read.
     */
    private String category(HelpActivity help, int position) {
        return ((TextView) Account.row(categories(help), position).findViewById(R.id.item_name)).getText().toString();
    }

    /**
     * Each category row holds its own RecyclerView of questions, which is reached through the
     * laid-out row.
     */
    private RecyclerView questions(HelpActivity help, int position) {
        return Account.row(categories(help), position).findViewById(R.id.item_help);
    }

    @Test
    public void questionsAreGroupedByCategoryAndAnswersExpand() {
        HelpActivity help = open();
        StandIn.settle();

        // With no keyword, the server answers three categories.
        assertEquals(3, categories(help).getAdapter().getItemCount());
        assertEquals("账户问题", category(help, 0));
        assertEquals("疫苗预约", category(help, 1));
        View question = Account.row(questions(help, 0), 1);
        assertEquals("如何注销账户？", ((TextView) question.findViewById(R.id.item_name)).getText().toString());
        assertEquals(View.GONE, question.findViewById(R.id.item_box).getVisibility());

        question.performClick();
        // The row is looked up again after the tap, because the adapter may bind a fresh view for
        // it and the held view could still show the old state.
        question = Account.row(questions(help, 0), 1);
        assertEquals(View.VISIBLE, question.findViewById(R.id.item_box).getVisibility());
        assertTrue(((TextView) question.findViewById(R.id.item_digest)).getText().toString().startsWith("在我的页面底部点击注销账户"));
        // The expanded list is the one the screen cached, so the question text must be in the
        // stored JSON.
        assertTrue(MyApplication.mApp.mCache.getAsString(Constants.CACHE_HELP).contains("如何注销账户？"));
    }

    @Test
    public void cachedListShowsFirstThenTheRefreshedOne() {
        // The cached form is an array of objects, and each object maps a category name to its
        // questions, each with opinion and reply fields.
        MyApplication.mApp.mCache.put(Constants.CACHE_HELP, "[{\"旧的分类\":[{\"opinion\":\"旧的问题\",\"reply\":\"旧的回答\"}]}]");
        // Only create runs before the first check, so the cached category is on screen before the
        // server's answer is delivered; after start, resume and settle, the loaded list replaces
        // it.
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class, intent()).create();
        HelpActivity help = controller.get();
        assertEquals("旧的分类", category(help, 0));
        controller.start().resume().visible();
        StandIn.settle();
        assertEquals("账户问题", category(help, 0));

        // pull to refresh loads and caches the list again
        MyApplication.mApp.mCache.remove(Constants.CACHE_HELP);
        ((SmartRefreshLayout) help.findViewById(R.id.refreshLayout)).autoRefresh(0);
        StandIn.settle();
        assertTrue(MyApplication.mApp.mCache.getAsString(Constants.CACHE_HELP).contains("账户问题"));
    }

    @Test
    public void keywordSearchFiltersTheList() {
        HelpActivity help = open();
        StandIn.settle();
        EditText key = help.findViewById(R.id.input_key);
        key.setText("注销");
        // Firing IME_ACTION_SEARCH is how the test presses search on the keyboard.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();

        // Only the account category matches the keyword, and inside it only one question does.
        assertEquals(1, categories(help).getAdapter().getItemCount());
        assertEquals("账户问题", category(help, 0));
        assertEquals(1, questions(help, 0).getAdapter().getItemCount());
    }

    @Test
    public void emptyKeywordIsNotSearched() {
        HelpActivity help = open();
        StandIn.settle();
        // With the cache cleared, a null entry afterwards shows that no load ran for the empty
        // keyword, while the list keeps its three categories.
        MyApplication.mApp.mCache.remove(Constants.CACHE_HELP);
        ((EditText) help.findViewById(R.id.input_key)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        assertEquals(3, categories(help).getAdapter().getItemCount());
        assertNull(MyApplication.mApp.mCache.getAsString(Constants.CACHE_HELP));
    }

    @Test
    public void feedbackButtonOpensFeedbackWhichIsStored() {
        HelpActivity help = open();
        Intent next = Account.tap(help, help.findViewById(R.id.feed_back));
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        // The first submit has an empty opinion and is refused on the screen itself, so no settle
        // is needed before reading its toast.
        feedback.findViewById(R.id.sub_btn).performClick();
        assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.opinion)).setText("希望增加疫苗接种提醒");
        feedback.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();

        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The first row of the server's feedbacks table is taken as this submission.
        Map<String, Object> stored = StandIn.server().store.table("feedbacks").get(0);
        assertEquals("希望增加疫苗接种提醒", stored.get("opinion"));
        assertEquals(member.get("serial"), stored.get("memberSerial"));
    }
}
