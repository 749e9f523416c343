/*
 * Sends bridge messages to an open article page through Pages.send, which calls the page's
 * OfficeJavascriptInterface directly and returns the javascript: URLs the app then loads into the
 * WebView. Each test checks those scripts together with the store rows the message changed: praise
 * counts, follows, footprints, or the gallery popup. A member is signed in before every test. Each
 * test uses its own serial so its rows do not meet another test's.
 */
package com.vellavex.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.server.StandInServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfficeJavascriptInterfaceTest {

    private StandInServer server;
    private Map<String, Object> me;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.signIn("13800080002");
    }

    /**
     * Builds a row from alternating key and value strings, so pairs needs an even length. The
     * returned map is the stored row, as the comment-praise test relies on: a later put on it is
     * what the server reads.
     */
    private Map<String, Object> insert(String table, String... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        synchronized (server.store) {
            return server.store.insert(table, row);
        }
    }

    private QMUIWebActivity article(String serial) {
        Map<String, Object> news = insert("news", "serial", serial, "title", "孕期如何补钙", "url", "/news/" + serial);
        // the counts the article lists read (the rows stay in the shared stand-in)
        news.put("praise", 3);
        news.put("reading", 0);
        news.put("comment", 0);
        return Pages.open("孕期如何补钙", Constants.ARTICLE_ROOT_URL + "/news/" + serial);
    }

    @Test
    public void praiseFromThePageCountsAndUpdatesIt() throws Exception {
        QMUIWebActivity page = article("N8201");

        // Praise starts at 3 from article(), so one praise makes it 4. The page is sent the new
        // count as 4.0 in modifyOption's second slot.
        assertEquals(Arrays.asList("javascript:modifyOption(0, 4.0, 0, 0)"), Pages.send(page, "{msgId:'praise', type:0, serial:'N8201'}"));
        assertEquals(4, server.store.find("news", "serial", "N8201").get("praise"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageMissingAFieldIsDropped() throws Exception {
        QMUIWebActivity page = article("N8202");

        // Without the type field the message produces no script, no store change and no toast, so
        // praise stays at the 3 article() set.
        assertEquals(Collections.emptyList(), Pages.send(page, "{msgId:'praise', serial:'N8202'}"));
        assertEquals(3, server.store.find("news", "serial", "N8202").get("praise"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void followFromThePageStoresTheFollowAndUpdatesIt() throws Exception {
        QMUIWebActivity page = article("N8203");

        // Following the news item puts 1.0 in modifyOption's fourth slot, while following its
        // author instead calls modifyMemberAttention with 1.0.
        assertEquals(Arrays.asList("javascript:modifyOption(0, 0, 0, 1.0)"), Pages.send(page, "{msgId:'attend', title:'孕期如何补钙',"
                + " serial:'N8203', cover:'', digest:'', content:'', member:'M8203', memberName:'王医生', type:'news'}"));
        assertEquals(Arrays.asList("javascript:modifyMemberAttention(\"1.0\")"), Pages.send(page, "{msgId:'attend', title:'王医生',"
                + " serial:'M8203', cover:'', digest:'', content:'', member:'M8203', memberName:'王医生', type:'member'}"));
        // Both follows land in attentions keyed by objSerial, one with the news serial and one
        // with the member serial.
        assertEquals("news", server.store.find("attentions", "objSerial", "N8203").get("type"));
        assertEquals(me.get("serial"), server.store.find("attentions", "objSerial", "M8203").get("member"));
    }

    @Test
    public void praiseOfACommentUpdatesThePage() throws Exception {
        QMUIWebActivity page = article("N8204");
        Map<String, Object> comment = insert("comments", "material", "N8204", "reply", "很实用");
        comment.put("praise", 2);

        // The comment's praise goes from 2 to 3, and commentOption echoes the message's position 1
        // with the new count 3.0.
        assertEquals(Arrays.asList("javascript:commentOption(1, 3.0)"),
                Pages.send(page, "{msgId:'praiseComment', serial:'" + comment.get("serial") + "', position:1}"));
        assertEquals(3, comment.get("praise"));
    }

    @Test
    public void readyPageIsToldOfMyPraiseAndFollow() throws Exception {
        QMUIWebActivity page = article("N8205");
        insert("praises", "member", (String) me.get("serial"), "news", "N8205");
        insert("attentions", "member", (String) me.get("serial"), "objSerial", "N8205", "type", "news");

        // With one praise and one follow stored for this member, showReadyData yields these two
        // scripts in this order.
        assertEquals(Arrays.asList("javascript:readyOption(0, 1.0)", "javascript:readyOption(1.0,0)"),
                Pages.send(page, "{msgId:'showReadyData', serial:'N8205'}"));
    }

    @Test
    public void memberPageIsToldIFollowTheMember() throws Exception {
        QMUIWebActivity page = Pages.open("王医生", Constants.ARTICLE_ROOT_URL + "/member/M8206");
        // Before the follow row exists the message yields no script; after it is inserted the page
        // is sent 1.
        assertEquals(Collections.emptyList(), Pages.send(page, "{msgId:'showMemberAttention', member:'M8206'}"));
        insert("attentions", "member", (String) me.get("serial"), "objSerial", "M8206", "type", "member");

        assertEquals(Arrays.asList("javascript:modifyMemberAttention(1)"), Pages.send(page, "{msgId:'showMemberAttention', member:'M8206'}"));
    }

    @Test
    public void linkedArticleOpensAndLeavesAFootprint() throws Exception {
        QMUIWebActivity page = article("N8207");
        // showArticle starts a new QMUIWebActivity at ARTICLE_ROOT_URL plus the message's url. It
        // also records an actions row for the signed-in member with that url path as resource.
        Pages.send(page, "{msgId:'showArticle', title:'孕晚期水肿怎么办', url:'/news/N8208', serial:'N8208', cover:'', type:'news'}");

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(QMUIWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.ARTICLE_ROOT_URL + "/news/N8208", next.getStringExtra("url"));
        assertEquals("孕晚期水肿怎么办", next.getStringExtra("title"));
        Map<String, Object> footprint = server.store.find("actions", "objSerial", "N8208");
        assertEquals(me.get("serial"), footprint.get("member"));
        assertEquals("/news/N8208", footprint.get("resource"));
    }

    @Test
    public void galleryShowsThePicturesFullScreen() throws Exception {
        QMUIWebActivity page = article("N8209");
        // pics is a JSON array string of url objects, and its two entries give the viewer's pager
        // two pages.
        Pages.send(page, "{msgId:'gallery', pics:'[{\"url\":\"" + Constants.HOST + "/upload/a.png\"},{\"url\":\""
                + Constants.HOST + "/upload/b.png\"}]'}");

        assertTrue(page.imageViewPopupWindow.isShowing());
        ViewPager pager = page.imageViewPopupWindow.getContentView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
    }
}
