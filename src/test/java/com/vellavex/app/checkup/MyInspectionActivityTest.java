/*
 * Checks the prenatal reminder list. Each row is one check with its week, its focus and a tick
 * box, whose state is stored per member in the inspectionTicks table, and tapping a row opens its
 * explanation for a result. open() builds a fresh activity each time, so a test can change the
 * signed-in member or the stored data and then read the list again. rows() lays the list out, and
 * checkIcon() reads which drawable resource the tick image was made from. setUp clears this
 * member's ticks so ticks from earlier tests do not show.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyInspectionActivityTest {

    private Map<String, Object> member;

    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn("13900070001");
        Screens.clear("inspectionTicks", member);
    }

    private MyInspectionActivity open() {
        MyInspectionActivity activity = Robolectric.buildActivity(MyInspectionActivity.class).setup().get();
        StandIn.settle();
        return activity;
    }

    private static List<View> rows(Activity activity) {
        return Screens.rows((RecyclerView) activity.findViewById(R.id.record_list_view));
    }

    private static int checkIcon(View row) {
        // Robolectric records the resource id a drawable was created from, which tells check from
        // selected_check without comparing images.
        return shadowOf(((ImageView) row.findViewById(R.id.item_check)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void remindersShowTheirDueDatesOnceThePregnancyIsKnown() {
        Map<String, Object> mother = StandIn.signIn("13900070003");
        // With no pregnancy in the family profile, the row shows only its ordinal and no date.
        assertEquals("第2次产检", Screens.text(rows(open()).get(1), R.id.item_day));

        // the due date set in the family profile: the checks count from 40 weeks before it
        Map<String, Object> pregnancy = new LinkedHashMap<>();
        pregnancy.put("member", mother.get("serial"));
        pregnancy.put("type", "怀孕期");
        pregnancy.put("name", "小芽");
        pregnancy.put("predictTime", "2027-03-01");
        Screens.insert("children", pregnancy);
        List<View> rows = rows(open());
        // The first row lands 12 weeks after that start and the second 16 weeks after it, four
        // weeks later, matching that row's week name 孕16周.
        assertEquals("第1次产检  2026-08-17", Screens.text(rows.get(0), R.id.item_day));
        assertEquals("第2次产检  2026-09-14", Screens.text(rows.get(1), R.id.item_day));
        assertEquals("唐氏筛查", Screens.text(rows.get(1), R.id.item_focus));
    }

    @Test
    public void tickingACheckItemUpdatesTheRowAndTheServer() {
        MyInspectionActivity activity = open();
        assertEquals(5, rows(activity).size());
        assertEquals("孕16周", Screens.text(rows(activity).get(1), R.id.item_name));

        rows(activity).get(1).findViewById(R.id.item_check).performClick();
        StandIn.settle();
        assertEquals(R.drawable.selected_check, checkIcon(rows(activity).get(1)));
        // Ticking one row leaves the others unticked, and the store gains exactly one tick row for
        // this member.
        assertEquals(R.drawable.check, checkIcon(rows(activity).get(0)));
        assertEquals(1, StandIn.server().store.where("inspectionTicks", "member", member.get("serial")).size());

        // a second tap unticks it
        rows(activity).get(1).findViewById(R.id.item_check).performClick();
        StandIn.settle();
        assertEquals(R.drawable.check, checkIcon(rows(activity).get(1)));
        assertEquals(0, StandIn.server().store.where("inspectionTicks", "member", member.get("serial")).size());
    }

    @Test
    public void openingACheckItemShowsItsExplanationAndBringsNoResultBack() {
        MyInspectionActivity activity = open();
        rows(activity).get(1).findViewById(R.id.parent).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InspectionShowActivity.class.getName(), started.intent.getComponent().getClassName());
        // The test expects request code 245, the row's index as the position extra, and the row's
        // own data as JSON in the myInspection extra.
        assertEquals(245, started.requestCode);
        assertEquals(1, started.intent.getIntExtra("position", -1));
        assertEquals("孕16周", MyGson.fromJson(started.intent.getStringExtra("myInspection")).get("time"));

        // the explanation screen is left by its back button and sets no result: the row stays unticked
        ActivityController<InspectionShowActivity> show = Robolectric.buildActivity(InspectionShowActivity.class, started.intent).setup();
        show.get().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(show.get()).getResultCode());
        shadowOf(activity).receiveResult(started.intent, shadowOf(show.get()).getResultCode(), shadowOf(show.get()).getResultIntent());
        assertEquals(R.drawable.check, checkIcon(rows(activity).get(1)));
    }

    @Test
    public void sheetArchiveButtonOpensTheArchive() {
        MyInspectionActivity activity = open();
        Screens.withText(activity.findViewById(R.id.topbar), "单子存档").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyInspectionRecordActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anotherMembersTicksAreNotShown() {
        // The first member ticks the first row; after another member signs in, a freshly opened
        // list shows that row unticked, so ticks are read for the signed-in member only.
        rows(open()).get(0).findViewById(R.id.item_check).performClick();
        StandIn.settle();

        StandIn.signIn("13900070002");
        assertEquals(R.drawable.check, checkIcon(rows(open()).get(0)));
    }
}
