/*
 * Opens ToolsActivity for a signed-in member and checks that three of its menu entries each start
 * their own screen; the 待产准备 entry also passes a url extra.
 */
package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.MenstruationActivity;
import com.vellavex.app.activity.member.MyPregnancyActivity;
import com.vellavex.app.activity.member.MyPrepareActivity;
import com.vellavex.app.activity.tool.ToolsActivity;
import com.vellavex.app.http.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class ToolsActivityTest {

    @Test
    public void toolsOpenTheirScreens() {
        // The server is set up before sign-in, and both happen before the activity is built.
        StandIn.server();
        StandIn.signIn("13900130001");
        // nothing in the app starts it: started from its manifest entry, as the host would
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        StandIn.settle();

        Ui.tap(activity.findViewById(R.id.menu_list_view), "经期记录");
        // getNextStartedActivity removes the intent it returns, so each check sees only the screen
        // started by the tap just before it.
        assertEquals(MenstruationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Ui.tap(activity.findViewById(R.id.menu_list_view), "孕期记录");
        assertEquals(MyPregnancyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Ui.tap(activity.findViewById(R.id.menu_list_view), "待产准备");
        Intent prepare = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPrepareActivity.class.getName(), prepare.getComponent().getClassName());
        // The checklist receives the app's root url with "/my/prepare" appended.
        assertEquals(Constants.APP_ROOT_URL + "/my/prepare", prepare.getStringExtra("url"));
    }
}
