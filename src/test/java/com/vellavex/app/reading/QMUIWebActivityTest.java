/*
 * Checks QMUIWebActivity's own behaviour around its page: the URL and title it loads, and the
 * comment editor and share sheet that bridge messages pop up. It also checks the option button
 * that shows when the launching intent asks for it. Tests seed rows with item(), drive the popups'
 * views directly, then collect the scripts the page was sent with Pages.scripts before checking
 * the store.
 */
package com.vellavex.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.member.CancelAccountActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.server.StandInServer;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QMUIWebActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn("13800080001");
    }

    /**
     * Inserts a row with the serial, title, url path and zeroed counters the page reads, and
     * returns the stored map so the test can watch its counters change.
     */
    private Map<String, Object> item(String table, String serial, String title) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("serial", serial);
        row.put("title", title);
        row.put("url", "/" + table + "/" + serial);
        row.put("praise", 0);
        row.put("comment", 0);
        row.put("share", 0);
        row.put("reading", 0);
        synchronized (server.store) {
            return server.store.insert(table, row);
        }
    }

    /**
     * The most recent popup window the application shadow recorded, which here is the editor or
     * share sheet the last message opened.
     */
    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showsThePageOfItsUrlUnderItsTitle() {
        QMUIWebActivity page = Pages.open("新生儿黄疸怎么护理", Constants.ARTICLE_ROOT_URL + "/news/N8101");

        assertEquals(Constants.ARTICLE_ROOT_URL + "/news/N8101", shadowOf(Pages.webView(page)).getLastLoadedUrl());
        assertEquals("新生儿黄疸怎么护理", Pages.title(page.findViewById(R.id.topbar)));
        // Without the showBtn extra the option button stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.btn_option).getVisibility());
    }

    @Test
    public void postsACommentFromThePage() throws Exception {
        Map<String, Object> news = item("news", "N8102", "宝宝湿疹怎么护理");
        QMUIWebActivity page = Pages.open("宝宝湿疹怎么护理", Constants.ARTICLE_ROOT_URL + "/news/N8102");
        // A comment message with an empty comment opens the editor popup rather than posting
        // anything.
        Pages.send(page, "{msgId:'comment', serial:'N8102', comment:'', type:0}");
        View editor = popup().getContentView();
        ((EditText) editor.findViewById(R.id.chat_inpuText)).setText("讲得很清楚，谢谢");
        editor.findViewById(R.id.chat_send).performClick();
        // Runs the work queued by the send click and collects the scripts, so the store, counter
        // and toast are checked only after it.
        List<String> scripts = Pages.scripts(page);

        Map<String, Object> comment = server.store.find("comments", "material", "N8102");
        assertEquals("讲得很清楚，谢谢", comment.get("reply"));
        // The news row's comment counter goes from 0 to 1.
        assertEquals(1, news.get("comment"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The first script passes the serial, the message's empty comment and the new comment as
        // JSON.
        assertTrue(scripts.get(0).startsWith("javascript:plusComment('N8102','','{"));
        assertTrue(scripts.get(0).contains("讲得很清楚，谢谢"));
    }

    @Test
    public void blankCommentIsNotSent() throws Exception {
        item("news", "N8103", "辅食添加顺序");
        QMUIWebActivity page = Pages.open("辅食添加顺序", Constants.ARTICLE_ROOT_URL + "/news/N8103");
        Pages.send(page, "{msgId:'comment', serial:'N8103', comment:'', type:0}");
        View editor = popup().getContentView();
        ((EditText) editor.findViewById(R.id.chat_inpuText)).setText("   ");
        editor.findViewById(R.id.chat_send).performClick();
        StandIn.settle();

        assertNull(server.store.find("comments", "material", "N8103"));
        assertTrue(popup().isShowing());
    }

    @Test
    public void sharesAPageItemAndTheShareIsCounted() throws Exception {
        Map<String, Object> post = item("posts", "P8104", "宝宝第一次翻身");
        post.put("tag", "帖子");
        // the fields the post lists read, as it now lists with the others
        for (String key : new String[]{"cover", "digest", "subTime", "member", "memberName", "memberAvater"}) {
            post.put(key, "");
        }
        post.put("pics", "[]");
        post.put("reading", 0);
        post.put("attend", 0);
        QMUIWebActivity page = Pages.open("宝宝第一次翻身", Constants.ARTICLE_ROOT_URL + "/posts/P8104");
        Pages.send(page, "{msgId:'share', type:1, serial:'P8104', title:'宝宝第一次翻身', digest:'四个月会翻身了',"
                + " url:'/posts/P8104', cover:''}");
        // Row 0 of the share sheet's platform list is picked; Pages.row lays the list out first so
        // the row exists.
        Pages.row(popup().getContentView().findViewById(R.id.platform_list_view), 0).performClick();
        List<String> scripts = Pages.scripts(page);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share goes through a chooser whose wrapped EXTRA_INTENT text is the title, one
        // space, then ARTICLE_ROOT_URL plus the post's url.
        assertEquals("宝宝第一次翻身 " + Constants.ARTICLE_ROOT_URL + "/posts/P8104", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, post.get("share"));
        // The share counter goes from 0 to 1, and the page gets it in modifyOption's third slot.
        assertEquals(Arrays.asList("javascript:modifyOption(0, 0, 1, 0)"), scripts);
    }

    @Test
    public void optionButtonOpensAccountCancelling() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QMUIWebActivity.class);
        intent.putExtra("title", "注销风险告知");
        intent.putExtra("url", Constants.APP_ROOT_URL + "/cancel");
        // A showBtn of 1 makes the option button visible, and its click opens
        // CancelAccountActivity.
        intent.putExtra("showBtn", 1);
        QMUIWebActivity page = Robolectric.buildActivity(QMUIWebActivity.class, intent).setup().get();
        View option = page.findViewById(R.id.btn_option);
        assertEquals(View.VISIBLE, option.getVisibility());
        option.performClick();
        StandIn.settle();

        assertEquals(CancelAccountActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
