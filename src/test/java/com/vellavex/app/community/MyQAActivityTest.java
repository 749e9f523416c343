/*
 * Checks the member's question screen, which lists only their question-tag entries on two tabs and
 * allows deleting them. setUp posts one post and one question for the signed-in member and starts
 * MyQAActivity with no extras, then settles so the list is loaded. The tests check that both tabs
 * show the single question, that tapping it opens its web page, and that a confirmed long press
 * deletes it and shows the empty state.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.fragment.page.MyQAActivity;
import com.vellavex.app.http.Constants;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyQAActivityTest {

    private Map<String, Object> question;
    private MyQAActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandIn.server();
        Map<String, Object> me = StandIn.signIn(Community.phone());
        // A post-tag entry by the same member; the single-row counts show that it is filtered out.
        Community.post(me, "帖子", "今天带宝宝打疫苗", "[]");
        question = Community.post(me, "问答", "宝宝发烧38度要吃退烧药吗？", "[]");
        // nothing in the app starts it: started through its manifest entry, without extras
        activity = Robolectric.buildActivity(MyQAActivity.class).setup().get();
        StandIn.settle();
        list = activity.findViewById(R.id.record_list_view);
    }

    @Test
    public void myQuestionsAreListedInBothTabs() {
        // One row: the question, without the post-tag entry.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("宝宝发烧38度要吃退烧药吗？", ((TextView) Community.row(list, 0).findViewById(R.id.item_title)).getText());
        // Both tabs are expected to show the same single question for this member.
        activity.findViewById(R.id.aTitle).performClick();
        StandIn.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        activity.findViewById(R.id.qTitle).performClick();
        StandIn.settle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void openingAQuestionShowsItsPage() {
        Community.row(list, 0).findViewById(R.id.parent).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QMUIWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("宝宝发烧38度要吃退烧药吗？", next.getStringExtra("title"));
        // The page url is ARTICLE_ROOT_URL joined to the question's stored relative url.
        assertEquals(Constants.ARTICLE_ROOT_URL + question.get("url"), next.getStringExtra("url"));
    }

    @Test
    public void aLongPressDeletesTheQuestionAfterConfirming() {
        // The long press opens a confirm dialog; Community.answer(true) accepts it, which removes
        // the row, shows the success toast and deletes the record from "posts".
        Community.row(list, 0).findViewById(R.id.parent).performLongClick();
        Community.answer(true);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("删除我的问答成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.none_data).getVisibility());
        assertNull(Community.find("posts", question.get("serial")));
    }
}
