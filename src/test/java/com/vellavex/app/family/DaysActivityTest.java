/*
 * A Robolectric test for the day-count picker, started with no extras. It checks that the picker
 * shows 31 entries, and that tapping 7 finishes the screen with result code 1812 and "7" in the
 * "days" extra.
 */
package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.tool.DaysActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every test here runs on a 400 by 900 dp screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class DaysActivityTest {

    @Test
    public void pickingADayCountReturnsIt() {
        StandIn.server();
        // nothing in the app starts it: started from its manifest entry, as the host would
        DaysActivity activity = Robolectric.buildActivity(DaysActivity.class).setup().get();
        StandIn.settle();
        assertEquals(31, Ui.texts(activity.findViewById(R.id.days)).size());
        Ui.tap(activity.findViewById(R.id.days), "7");
        assertTrue(activity.isFinishing());
        assertEquals(1812, shadowOf(activity).getResultCode());
        assertEquals("7", shadowOf(activity).getResultIntent().getStringExtra("days"));
    }
}
