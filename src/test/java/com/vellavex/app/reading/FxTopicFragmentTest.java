/*
 * Checks that the topics list on the knowledge page shows a topic from a cached first page, and
 * that tapping the topic starts TopicShowActivity with that topic. The same topic map is inserted
 * into the server store and written to the app cache under CACHE_TOPIC as a one-element JSON list.
 * Both happen before MainActivity is built.
 */
package com.vellavex.app.reading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.activity.topic.TopicShowActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.server.StandInServer;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The topics tab of the knowledge page (fx/TopicFragment), its first page from the cache. */
@RunWith(RobolectricTestRunner.class)
public class FxTopicFragmentTest {

    @Test
    public void tappedTopicOpensTopicShow() {
        StandInServer server = StandIn.server();
        StandIn.signIn("13800080006");
        Map topic = MyGson.fromJson(TopicShowActivityTest.TOPIC);
        // Writes to the shared store are made under the store's own lock, as in the other tests
        // here.
        synchronized (server.store) {
            server.store.insert("topics", topic);
        }
        // This is written before the activity is built so that the fragment can find the cached
        // page when it first loads.
        MyApplication.mApp.mCache.put(Constants.CACHE_TOPIC, MyGson.toJson(Collections.singletonList(topic)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each settle lets the work started by the previous step finish: first the main page
        // coming up, then the home tab's fragment loading its list.
        StandIn.settle();
        main.findViewById(R.id.navigation_home).performClick();
        StandIn.settle();
        RecyclerView topics = main.findViewById(R.id.topic_list_view);
        // The expected title is the name field of the TopicShowActivityTest.TOPIC fixture.
        assertEquals("孕期营养全攻略", ((TextView) Pages.row(topics, 0).findViewById(R.id.item_title)).getText().toString());
        // Clears any activities started during setup, so the next started activity is the one the
        // tap opens.
        shadowOf(main).clearNextStartedActivities();
        Pages.row(topics, 0).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicShowActivity.class.getName(), next.getComponent().getClassName());
        // The topic extra is a JSON string, and its serial must match the fixture's T2001.
        assertEquals("T2001", MyGson.fromJson(next.getStringExtra("topic")).get("serial"));
    }
}
