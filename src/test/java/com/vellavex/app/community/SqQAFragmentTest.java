/*
 * Checks the Q&A tab of the knowledge page, sq/QAFragment, reached through the real MainActivity.
 * setUp posts two questions and one post by another member and resets the static child data on
 * MyApplication. It then starts MainActivity, opens the home navigation item and the third art
 * tab, and clears any activity that was started along the way. The tests cover question order and
 * the cache, opening a question and its footprint, the share sheet's text, and that following the
 * author updates every row by that author.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.http.Constants;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Q&A tab of the knowledge page (sq/QAFragment). */
@RunWith(RobolectricTestRunner.class)
public class SqQAFragmentTest {

    private Map<String, Object> me;
    private Map<String, Object> author;
    private Map<String, Object> question;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandIn.server();
        me = StandIn.signIn(Community.phone());
        author = Community.member(Community.phone());
        // Questions are posted oldest first, so the later one, question, is expected at row 0 and
        // this one at row 1.
        Community.post(author, "问答", "宝宝几个月加辅食", "[]");
        Community.post(author, "帖子", "周末带宝宝去动物园", "[]");
        question = Community.post(author, "问答", "宝宝夜里总哭怎么办", "[]");
        // These fields are static, so values set by another test would still be there; they are
        // cleared so MainActivity starts from the same state each time.
        MyApplication.childs.clear();
        MyApplication.homeChilds.clear();
        MyApplication.fetus = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.navigation_home).performClick();
        ((ViewGroup) main.findViewById(R.id.art_tab)).getChildAt(2).performClick();
        StandIn.settle();
        // Dropping the intents started during navigation means getNextStartedActivity in the tests
        // returns only what the test's own click started.
        shadowOf(main).clearNextStartedActivities();
        list = main.findViewById(R.id.qa_list_view);
    }

    private TextView text(int position, int id) {
        return Community.row(list, position).findViewById(id);
    }

    @Test
    public void questionsAreListedAndCached() {
        assertEquals("宝宝夜里总哭怎么办", text(0, R.id.item_title).getText());
        assertEquals("宝宝几个月加辅食", text(1, R.id.item_title).getText());
        String cache = MyApplication.mApp.mCache.getAsString(Constants.CACHE_QA);
        assertTrue(cache.contains("宝宝夜里总哭怎么办"));
        // The post-tag entry by the same author is left out of the Q&A cache.
        assertFalse(cache.contains("周末带宝宝去动物园"));
    }

    @Test
    public void openingAQuestionShowsItsPageAndLeavesAFootprint() {
        Community.row(list, 0).findViewById(R.id.item_show).performClick();
        StandIn.settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QMUIWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.ARTICLE_ROOT_URL + question.get("url"), next.getStringExtra("url"));
        Map<String, Object> footprint;
        synchronized (StandIn.server().store) {
            footprint = StandIn.server().store.find("actions", "objSerial", question.get("serial"));
        }
        assertEquals(me.get("serial"), footprint.get("member"));
        // The footprint written on opening has the type "qa", where the posts grid writes "post".
        assertEquals("qa", footprint.get("type"));
    }

    @Test
    public void sharingAQuestionSendsItsFullLink() {
        Community.row(list, 0).findViewById(R.id.item_share).performClick();
        // The share sheet is the application's latest popup window, and row 0 of its platform list
        // is the one that is tapped.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        Community.row((RecyclerView) sheet.getContentView().findViewById(R.id.platform_list_view), 0).performClick();
        StandIn.settle();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is a chooser, and the real send intent sits inside it under
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a space, then ARTICLE_ROOT_URL joined to the question's
        // relative url.
        assertEquals("宝宝夜里总哭怎么办 " + Constants.ARTICLE_ROOT_URL + question.get("url"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void followingTheAuthorMarksAllTheirQuestions() {
        // Both questions share one author, so following from row 0 must also change the label on
        // row 1.
        text(0, R.id.item_attend).performClick();
        StandIn.settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已关注", text(0, R.id.item_attend).getText());
        assertEquals("已关注", text(1, R.id.item_attend).getText());
        assertEquals(author.get("nickname"), Community.attention(me, author.get("serial")).get("name"));
    }
}
