/*
 * Seeds one topic, one news article and one QA post in the server store, opens the knowledge page
 * and walks its three tabs in order, checking each list's first row title. For the topics and
 * articles tabs it also checks that the first page was written to the app cache, under CACHE_TOPIC
 * and CACHE_KNOWLEDEG. The QA tab is checked only for its row, not for the cache.
 */
package com.vellavex.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The knowledge page's three tabs load their lists from the server and cache the first page. */
@RunWith(RobolectricTestRunner.class)
public class KnowledegTabsTest {

    /**
     * Reads the text view textId in row 0 of list listId; Pages.row measures and lays out the list
     * first so that row's view holder exists.
     */
    private String first(MainActivity main, int listId, int textId) {
        return ((TextView) Pages.row((RecyclerView) main.findViewById(listId), 0).findViewById(textId)).getText().toString();
    }

    @Test
    public void tabsShowTopicsArticlesAndQuestions() {
        StandInServer server = StandIn.server();
        StandIn.signIn("13800080008");
        synchronized (server.store) {
            // Each row holds every field its list reads, parsed from JSON by MyGson: counts go in
            // as numbers, and the post's pics goes in as a JSON array string.
            server.store.insert("topics", MyGson.fromJson("{\"serial\":\"T8801\",\"name\":\"新手爸妈必修课\",\"cover\":\"\","
                    + "\"price\":0,\"reading\":8,\"subTime\":\"2026-05-03\",\"collect\":0,\"digest\":\"\"}"));
            server.store.insert("news", MyGson.fromJson("{\"serial\":\"N8802\",\"title\":\"新生儿睡眠指南\",\"cover\":\"\","
                    + "\"digest\":\"\",\"url\":\"/news/N8802\",\"praise\":0,\"reading\":3,\"comment\":0}"));
            server.store.insert("posts", MyGson.fromJson("{\"serial\":\"P8803\",\"type\":\"2\",\"title\":\"宝宝夜醒怎么办\",\"tag\":\"问答\","
                    + "\"cover\":\"\",\"memberAvater\":\"\",\"memberName\":\"乐乐妈\",\"member\":\"M8803\",\"subTime\":\"2026-05-03\","
                    + "\"digest\":\"\",\"pics\":\"[]\",\"praise\":0,\"comment\":0,\"attend\":0,\"url\":\"/materials/P8803\"}"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.navigation_home).performClick();
        StandIn.settle();
        ViewGroup tabs = main.findViewById(R.id.art_tab);
        assertEquals("新手爸妈必修课", first(main, R.id.topic_list_view, R.id.item_title));
        // The cache holds the first page as text, so contains is enough to show the topic was
        // cached.
        assertTrue(MyApplication.mApp.mCache.getAsString(Constants.CACHE_TOPIC).contains("新手爸妈必修课"));

        // Child index 1 is the articles tab and 2 the QA tab, and each click is settled before its
        // list is read.
        tabs.getChildAt(1).performClick();
        StandIn.settle();
        assertEquals("新生儿睡眠指南", first(main, R.id.article_list_view, R.id.item_title));
        assertTrue(MyApplication.mApp.mCache.getAsString(Constants.CACHE_KNOWLEDEG).contains("新生儿睡眠指南"));

        tabs.getChildAt(2).performClick();
        StandIn.settle();
        assertEquals("宝宝夜醒怎么办", first(main, R.id.qa_list_view, R.id.item_title));
    }
}
