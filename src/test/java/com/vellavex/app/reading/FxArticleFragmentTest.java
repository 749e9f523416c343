/*
 * Robolectric tests of the articles tab inside MainActivity. setUp puts one article in the
 * server's news table and, as a JSON list, in the app cache under Constants.CACHE_KNOWLEDEG. It
 * then opens MainActivity, goes to the home screen and selects the second tab of art_tab. The
 * tests act on the first row of article_list_view and check the started activity, the server's
 * actions table, the row's praise text and the toast.
 */
package com.vellavex.app.reading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.server.StandInServer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The articles tab of the knowledge page (fx/ArticleFragment), its first page from the cache. */
@RunWith(RobolectricTestRunner.class)
public class FxArticleFragmentTest {

    private StandInServer server;
    private Map<String, Object> me;
    private Map<String, Object> article;
    private MainActivity main;

    @Before
    public void setUp() {
        server = StandIn.server();
        me = StandIn.signIn("13800080005");
        article = new LinkedHashMap<>();
        // nanoTime keeps the serial unique, so the footprint looked up by objSerial belongs to
        // this test's article.
        article.put("serial", "N8501" + System.nanoTime());
        article.put("title", "宝宝发烧38度怎么办");
        article.put("cover", "");
        article.put("digest", "先物理降温，观察精神状态");
        article.put("url", "/news/" + article.get("serial"));
        article.put("praise", 7);
        article.put("reading", 120);
        article.put("comment", 2);
        synchronized (server.store) {
            server.store.insert("news", article);
        }
        MyApplication.mApp.mCache.put(Constants.CACHE_KNOWLEDEG, MyGson.toJson(Collections.singletonList(article)));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.navigation_home).performClick();
        ((ViewGroup) main.findViewById(R.id.art_tab)).getChildAt(1).performClick();
        StandIn.settle();
        // Clears intents started while the page opened, so the next getNextStartedActivity returns
        // only what a row tap starts.
        shadowOf(main).clearNextStartedActivities();
    }

    private View firstRow() {
        View row = Pages.row((RecyclerView) main.findViewById(R.id.article_list_view), 0);
        // Fails early if the first row shows anything other than this article.
        assertEquals("宝宝发烧38度怎么办", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        return row;
    }

    @Test
    public void openedArticleShowsAndLeavesAFootprint() {
        firstRow().findViewById(R.id.item_content).performClick();
        StandIn.settle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QMUIWebActivity.class.getName(), next.getComponent().getClassName());
        // The web screen receives Constants.ARTICLE_ROOT_URL followed by the article's relative
        // url.
        assertEquals(Constants.ARTICLE_ROOT_URL + article.get("url"), next.getStringExtra("url"));
        Map<String, Object> footprint = server.store.find("actions", "objSerial", article.get("serial"));
        assertEquals(me.get("serial"), footprint.get("member"));
        assertEquals("news", footprint.get("type"));
    }

    @Test
    public void likeRaisesTheCount() {
        TextView praise = firstRow().findViewById(R.id.item_praise);
        assertEquals("7", praise.getText().toString());
        praise.performClick();
        StandIn.settle();

        assertEquals("8", praise.getText().toString());
        // article is the same map that was inserted into the store, so the test expects the like
        // to raise praise in that map from 7 to 8.
        assertEquals(8, article.get("praise"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }
}
