/*
 * Checks the community posts grid in sq/PostFragment, hosted in a bare FragmentActivity instead of
 * its usual page. setUp signs in one member and posts a question and a post as another, then adds
 * the fragment and keeps its post list. The tests check that only the post-tag entry is listed and
 * cached, that opening it starts its web page and stores a footprint action for the viewer, and
 * that the avatar opens the author's home page.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.member.HomePageActivity;
import com.vellavex.app.fragment.sq.PostFragment;
import com.vellavex.app.http.Constants;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The community posts grid (sq/PostFragment), hosted as a page host adds it. */
@RunWith(RobolectricTestRunner.class)
public class SqPostFragmentTest {

    private Map<String, Object> me;
    private Map<String, Object> author;
    private Map<String, Object> post;
    private FragmentActivity host;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandIn.server();
        me = StandIn.signIn(Community.phone());
        author = Community.member(Community.phone());
        // A question by the same author; it must appear in neither the list nor the cache.
        Community.post(author, "问答", "宝宝几个月会爬", "[]");
        post = Community.post(author, "帖子", "周末带宝宝去动物园", "[]");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PostFragment fragment = new PostFragment();
        // commitNow adds the fragment at once, so getView() below is not null; settle then lets
        // the first load fill the list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        StandIn.settle();
        list = fragment.getView().findViewById(R.id.post_list_view);
    }

    @Test
    public void postsAreListedAndCached() {
        assertEquals("周末带宝宝去动物园", ((TextView) Community.row(list, 0).findViewById(R.id.item_name)).getText());
        assertEquals(author.get("nickname"), ((TextView) Community.row(list, 0).findViewById(R.id.item_nickname)).getText());
        // The cache sits on the application object, not on the host, so it is read through
        // MyApplication.mApp.
        String cache = MyApplication.mApp.mCache.getAsString(Constants.CACHE_POST);
        assertTrue(cache.contains("周末带宝宝去动物园"));
        assertFalse(cache.contains("宝宝几个月会爬"));
    }

    @Test
    public void openingAPostShowsItsPageAndLeavesAFootprint() {
        Community.row(list, 0).findViewById(R.id.parent).performClick();
        // Settle before reading the store, because the footprint is written when the server
        // handles the click.
        StandIn.settle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(QMUIWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("周末带宝宝去动物园", next.getStringExtra("title"));
        assertEquals(Constants.ARTICLE_ROOT_URL + post.get("url"), next.getStringExtra("url"));
        Map<String, Object> footprint;
        synchronized (StandIn.server().store) {
            // The footprint is the "actions" record whose objSerial is the post's serial; it names
            // the viewer, not the author, as member, with type "post".
            footprint = StandIn.server().store.find("actions", "objSerial", post.get("serial"));
        }
        assertEquals(me.get("serial"), footprint.get("member"));
        assertEquals("post", footprint.get("type"));
    }

    @Test
    public void tappingTheAuthorShowsTheirHomePage() {
        Community.row(list, 0).findViewById(R.id.item_avater).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // The member extra is JSON whose "member" field is the author's serial.
        assertEquals(author.get("serial"), MyGson.fromJson(next.getStringExtra("member")).get("member"));
    }
}
