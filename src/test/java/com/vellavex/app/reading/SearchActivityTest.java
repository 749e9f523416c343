/*
 * Checks the search screen. A typed keyword starts SearchResultActivity and is kept as history; a
 * blank keyword is refused with a toast; a history row searches again; and clear empties both the
 * list and the cache. History is a JSON array of objects with a name field under
 * CACHE_SEARCH_HISTORY. Tests that need history seed it before the activity is opened.
 */
package com.vellavex.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.SearchActivity;
import com.vellavex.app.activity.SearchResultActivity;
import com.vellavex.app.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
    }

    /**
     * Builds a fresh SearchActivity, which shows whatever history is in the cache at creation.
     */
    private SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private RecyclerView history(SearchActivity search) {
        return search.findViewById(R.id.history_list_view);
    }

    @Test
    public void searchOpensResultsAndKeepsTheKeyword() {
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.item_key)).setText("辅食");
        search.findViewById(R.id.do_search).performClick();

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("辅食", next.getStringExtra("key"));
        // After one search from empty history, the cache holds exactly that keyword as a one-entry
        // array.
        assertEquals("[{\"name\":\"辅食\"}]", MyApplication.mApp.mCache.getAsString(Constants.CACHE_SEARCH_HISTORY));
        assertEquals("辅食", ((TextView) Pages.row(history(search), 0).findViewById(R.id.item_text)).getText().toString());
        // The keyword appears as row 0 of the history, and the input box is emptied.
        assertEquals("", ((EditText) search.findViewById(R.id.item_key)).getText().toString());
    }

    @Test
    public void emptyKeywordIsRefused() {
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.item_key)).setText("  ");
        search.findViewById(R.id.do_search).performClick();

        assertEquals("请先输入您想搜索的关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void tappedHistorySearchesAgain() {
        MyApplication.mApp.mCache.put(Constants.CACHE_SEARCH_HISTORY, "[{\"name\":\"湿疹\"},{\"name\":\"疫苗\"}]");
        SearchActivity search = open();
        // Row 1 is the second cached entry, so the key extra is that entry's name.
        Pages.row(history(search), 1).performClick();

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("疫苗", next.getStringExtra("key"));
    }

    @Test
    public void clearEmptiesTheHistory() {
        MyApplication.mApp.mCache.put(Constants.CACHE_SEARCH_HISTORY, "[{\"name\":\"湿疹\"}]");
        SearchActivity search = open();
        search.findViewById(R.id.history_clear).performClick();
        StandIn.settle();

        // Clearing leaves an empty adapter and the empty array [] in the cache.
        assertEquals(0, history(search).getAdapter().getItemCount());
        assertEquals("[]", MyApplication.mApp.mCache.getAsString(Constants.CACHE_SEARCH_HISTORY));
    }
}
