/*
 * Drives the knowledge page's header controls from a signed-in MainActivity on the home tab. The
 * search icon must start SearchActivity. The new-post button is hidden at first, must appear only
 * after the third tab is picked, and then must start PostPubActivity.
 */
package com.vellavex.app.reading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.activity.SearchActivity;
import com.vellavex.app.activity.member.PostPubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnowledegFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13800080004");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.navigation_home).performClick();
        StandIn.settle();
        // Forgets activities started while the main page came up, so next() sees only what the
        // test's own click starts.
        shadowOf(main).clearNextStartedActivities();
    }

    /**
     * Returns the class name of the next started activity, or null when none was started, so a
     * failed assertion shows a name rather than throwing.
     */
    private String next() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void searchIconOpensSearch() {
        main.findViewById(R.id.art_search).performClick();

        assertEquals(SearchActivity.class.getName(), next());
    }

    @Test
    public void newPostButtonShowsOnTheQaTabAndOpensPublishing() {
        View newRecord = main.findViewById(R.id.new_record);
        // The button starts out GONE while the first tab is showing.
        assertEquals(View.GONE, newRecord.getVisibility());
        ((ViewGroup) main.findViewById(R.id.art_tab)).getChildAt(2).performClick();
        // Child 2 of art_tab is the third tab, and settling lets its visibility change run before
        // the check.
        StandIn.settle();
        assertEquals(View.VISIBLE, newRecord.getVisibility());
        newRecord.performClick();
        StandIn.settle();

        assertEquals(PostPubActivity.class.getName(), next());
    }
}
