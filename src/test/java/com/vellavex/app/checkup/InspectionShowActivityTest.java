/*
 * Checks the explanation screen for one prenatal check reminder. setUp signs in, opens the
 * reminder list, taps its first row and builds InspectionShowActivity from the intent that tap
 * started, so the screen gets the extras the list really sends. The tests read the title, week,
 * focus, tips and item rows from the screen. They also tap the bottom button, which leads to the
 * member's archive of check sheets.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.InspectionShowActivity;
import com.vellavex.app.activity.member.MyInspectionActivity;
import com.vellavex.app.activity.member.MyInspectionRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InspectionShowActivityTest {

    private InspectionShowActivity show;

    /** Opens the first reminder from the reminder list, as a user does. */
    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900070011");
        MyInspectionActivity list = Robolectric.buildActivity(MyInspectionActivity.class).setup().get();
        StandIn.settle();
        Screens.rows((RecyclerView) list.findViewById(R.id.record_list_view)).get(0).findViewById(R.id.parent).performClick();
        show = Robolectric.buildActivity(InspectionShowActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheCheckExplanationAndItsItems() {
        assertEquals("孕12周产检", Screens.text(show.getWindow().getDecorView(), R.id.ins_title));
        assertEquals("孕12周", Screens.text(show.getWindow().getDecorView(), R.id.ins_time));
        assertEquals("建档，NT检查", Screens.text(show.getWindow().getDecorView(), R.id.ins_focus));
        assertEquals("带好身份证和母子健康手册，抽血需空腹。", Screens.text(show.getWindow().getDecorView(), R.id.ins_tips));
        // The reminder's items are listed by name with what each check measures; the first
        // reminder has two.
        List<View> items = Screens.rows((RecyclerView) show.findViewById(R.id.ins_projects));
        assertEquals(2, items.size());
        assertEquals("NT检查", Screens.text(items.get(1), R.id.item_name));
        assertEquals("B超测量胎儿颈后透明层厚度", Screens.text(items.get(1), R.id.item_desc));
    }

    @Test
    public void bottomButtonOpensMySheetArchive() {
        show.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();
        Intent started = shadowOf(show).getNextStartedActivity();
        // The bottom button leads to MyInspectionRecordActivity, the list of archived sheets.
        assertEquals(MyInspectionRecordActivity.class.getName(), started.getComponent().getClassName());
    }
}
