package com.vellavex.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.SearchResultActivity;
import com.vellavex.app.activity.member.HomePageActivity;
import com.vellavex.app.activity.service.StoreHomeActivity;
import com.vellavex.app.activity.topic.TopicShowActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.server.StandInServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SearchResultActivity and its five tabs (fragment/search), over rows published under a rare keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    /**
     * Shared by every test instance in the class, so setUp publishes the rows only while it is
     * false. A store that keeps earlier rows therefore never receives them twice, which would
     * double the 16 articles counted after a load-more.
     */
    private static boolean published;
    private StandInServer server;
    /**
     * The signed-in member; the follow test expects its serial as the owner of the new attention
     * row.
     */
    private Map<String, Object> me;
    private SearchResultActivity result;

    /**
     * Builds a row from alternating column and value arguments, in argument order, and inserts it.
     * For example ("serial", "N861", "title", …) becomes {serial=N861, title=…}. An odd number of
     * arguments throws at pairs[i + 1].
     */
    private Map<String, Object> publish(String table, Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return server.store.insert(table, row);
    }

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.signIn("13800080007");
        // The check and the inserts run under the store's monitor, the same object other tests
        // lock before writing to the store directly, so two setUps cannot both see published as
        // false.
        synchronized (server.store) {
            if (!published) {
                published = true;
                // Inserted from 16 down to 1, so 第1篇 is the last article stored; the articles test
                // expects it at the top of the first tab.
                for (int i = 16; i >= 1; i--) {
                    publish("news", "serial", "N86" + i, "title", "蓝莓泥食谱第" + i + "篇", "cover", "", "digest", "",
                            "url", "/news/N86" + i, "praise", 1, "reading", 10, "comment", 0);
                }
                // The only published article without the keyword; the new-keyword test searches
                // for it and expects it alone.
                publish("news", "serial", "N8620", "title", "南瓜泥的做法", "cover", "", "digest", "", "url", "/news/N8620",
                        "praise", 0, "reading", 5, "comment", 0);
                publish("topics", "serial", "T8603", "name", "蓝莓泥辅食专题", "cover", "", "price", 0, "reading", 30,
                        "subTime", "2026-05-01", "collect", 0, "digest", "辅食从这里开始");
                // Two posts of type "2" told apart by tag. The 帖子 one is expected on the posts
                // tab. The 问答 one, with a picture, praise 2 and a member to follow, is expected on
                // the Q&A tab.
                publish("posts", "serial", "P8604", "type", "2", "title", "蓝莓泥打卡第一天", "tag", "帖子", "cover", "", "memberAvater", "",
                        "memberName", "小雨妈妈", "member", "M8604", "reading", 5, "url", "/materials/P8604");
                publish("posts", "serial", "P8605", "type", "2", "title", "蓝莓泥几个月能吃", "tag", "问答", "cover", "", "memberAvater", "",
                        "memberName", "豆豆爸爸", "member", "M8605", "subTime", "2026-05-02", "digest", "八个月可以吗",
                        "pics", "[{\"url\":\"" + Constants.HOST + "/upload/q.png\"}]", "praise", 2, "comment", 0, "attend", 0,
                        "url", "/materials/P8605");
                publish("organizations", "serial", "O8606", "name", "蓝莓泥亲子乐园", "cover", "[]", "pic", "", "score", 4.5, "active", 0, "type", "1", "lat", 30.3, "lng", 120.2,
                        "county", "鼓楼区", "nature", "早教");
            }
        }
        // The search screen reads its keyword from the "key" extra; setup() takes it through
        // create, start and resume before the settle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        intent.putExtra("key", "蓝莓泥");
        result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        StandIn.settle();
    }

    /**
     * Switches to a tab and returns the row at position in that tab's list. The row is looked up
     * only after StandIn.settle has run.
     */
    private View tab(int tabId, int listId, int position) {
        result.findViewById(tabId).performClick();
        StandIn.settle();
        return Pages.row((RecyclerView) result.findViewById(listId), position);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns. Successive calls in one
     * test therefore give started activities in order, and a test that starts two must read them
     * in that order.
     */
    private Intent next() {
        return shadowOf(result).getNextStartedActivity();
    }

    @Test
    public void articlesTabFindsAndOpensArticles() {
        // Clicking the content area of the first article starts a page whose url extra is
        // ARTICLE_ROOT_URL joined to the row's relative url, here /news/N861.
        View row = tab(R.id.tab_news, R.id.article_list_view, 0);
        assertEquals("蓝莓泥食谱第1篇", text(row, R.id.item_title));
        row.findViewById(R.id.item_content).performClick();

        assertEquals(Constants.ARTICLE_ROOT_URL + "/news/N861", next().getStringExtra("url"));
    }

    @Test
    public void newKeywordReloadsTheTabsFromTheFirstPage() {
        RecyclerView articles = result.findViewById(R.id.article_list_view);
        ((RefreshLayout) result.findViewById(R.id.refreshLayout)).autoLoadMore();
        StandIn.settle();
        assertEquals(16, articles.getAdapter().getItemCount());
        ((EditText) result.findViewById(R.id.item_key)).setText("南瓜泥");
        result.findViewById(R.id.do_search).performClick();
        StandIn.settle();

        assertEquals(1, articles.getAdapter().getItemCount());
        assertEquals("南瓜泥的做法", text(Pages.row(articles, 0), R.id.item_title));
    }

    @Test
    public void topicsTabFindsAndOpensTopics() {
        View row = tab(R.id.tab_topic, R.id.topic_list_view, 0);
        assertEquals("蓝莓泥辅食专题", text(row, R.id.item_title));
        row.performClick();

        Intent next = next();
        assertEquals(TopicShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T8603", MyGson.fromJson(next.getStringExtra("topic")).get("serial"));
    }

    @Test
    public void postsTabFindsPostsOpensThemAndTheirAuthors() {
        View row = tab(R.id.tab_post, R.id.post_list_view, 0);
        assertEquals("蓝莓泥打卡第一天", text(row, R.id.item_name));
        // The avatar opens the author's home page. Clicking the row itself starts a second
        // activity and records an action.
        row.findViewById(R.id.item_avater).performClick();
        assertEquals(HomePageActivity.class.getName(), next().getComponent().getClassName());
        row.performClick();
        StandIn.settle();

        assertEquals(Constants.ARTICLE_ROOT_URL + "/materials/P8604", next().getStringExtra("url"));
        // Opening a post stores an actions row keyed by the post's serial with type "post"; the
        // Q&A test expects "qa" for the same kind of row.
        assertEquals("post", server.store.find("actions", "objSerial", "P8604").get("type"));
    }

    @Test
    public void qaTabFindsQuestionsAndOpensThem() {
        View row = tab(R.id.tab_qa, R.id.qa_list_view, 0);
        assertEquals("蓝莓泥几个月能吃", text(row, R.id.item_title));
        row.findViewById(R.id.item_show).performClick();
        StandIn.settle();

        assertEquals(Constants.ARTICLE_ROOT_URL + "/materials/P8605", next().getStringExtra("url"));
        assertEquals("qa", server.store.find("actions", "objSerial", "P8605").get("type"));
    }

    @Test
    public void qaShareSendsTheFullLink() {
        tab(R.id.tab_qa, R.id.qa_list_view, 0).findViewById(R.id.item_share).performClick();
        // Share shows a popup listing platforms. Clicking the first starts an intent that carries
        // the real send intent in EXTRA_INTENT, as a chooser does.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Pages.row((RecyclerView) sheet.findViewById(R.id.platform_list_view), 0).performClick();

        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the question title, a space, then the full link, ARTICLE_ROOT_URL
        // joined to /materials/P8605.
        assertEquals("蓝莓泥几个月能吃 " + Constants.ARTICLE_ROOT_URL + "/materials/P8605", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void qaFollowsTheAuthor() {
        View row = tab(R.id.tab_qa, R.id.qa_list_view, 0);
        row.findViewById(R.id.item_attend).performClick();
        StandIn.settle();

        // Following changes the button label in place. It also writes an attentions row whose
        // objSerial is the author M8605 and whose member is the signed-in account.
        assertEquals("已关注", text(row, R.id.item_attend));
        assertEquals(me.get("serial"), server.store.find("attentions", "objSerial", "M8605").get("member"));
    }

    @Test
    public void qaLikesShowsPicturesAndOpensTheAuthor() {
        View row = tab(R.id.tab_qa, R.id.qa_list_view, 0);
        row.findViewById(R.id.item_praise).performClick();
        StandIn.settle();
        // Praise is 2 in the published row, so one tap must show 3 and a success toast.
        assertEquals("3", text(row, R.id.item_praise));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // Tapping the first picture opens a popup viewer; tapping the author icon opens the
        // author's home page.
        Pages.row((RecyclerView) row.findViewById(R.id.pic_list_view), 0).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        row.findViewById(R.id.item_icon).performClick();
        assertEquals(HomePageActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void storesTabFindsAndOpensStores() {
        View row = tab(R.id.tab_store, R.id.store_list_view, 0);
        assertEquals("蓝莓泥亲子乐园", text(row, R.id.item_name));
        row.performClick();

        Intent next = next();
        assertEquals(StoreHomeActivity.class.getName(), next.getComponent().getClassName());
        // The store screen gets the whole row as JSON in the "store" extra; parsing it back must
        // give serial O8606.
        assertEquals("O8606", MyGson.fromJson(next.getStringExtra("store")).get("serial"));
    }
}
