/*
 * Robolectric tests for the period settings screen, opened with empty settings JSON. Saving after
 * picking a last start date, a length of 6 and a cycle of 30 stores all three values for the
 * member and finishes with result code 250 and "30" in the "days" extra. Saving with nothing
 * chosen, or with both day counts chosen but no date, shows a toast for each case and stores
 * nothing.
 */
package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.MenstruationSetActivity;
import com.vellavex.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class MenstruationSetActivityTest {

    private static int phones = 0;
    private Store store;
    private Object member;

    @Before
    public void setUp() {
        store = StandIn.server().store;
        member = StandIn.signIn("1390006" + String.format("%04d", ++phones)).get("serial");
    }

    private MenstruationSetActivity open() {
        // as MenstruationActivity's 设置 for a member without settings: the empty settings as JSON, request 920
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenstruationSetActivity.class);
        // The JSON has no fields, so none of the three settings starts filled in.
        intent.putExtra("menstruationSet", "{}");
        MenstruationSetActivity activity = Robolectric.buildActivity(MenstruationSetActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    private List<Map<String, Object>> sets() {
        synchronized (store) {
            return store.where("menstruation_sets", "member", member);
        }
    }

    @Test
    public void savingTheThreeSettingsReturnsTheCycle() {
        MenstruationSetActivity activity = open();
        LocalDate last = LocalDate.now().minusDays(12);
        Ui.tap(activity.findViewById(R.id.last_time), "选择日期");
        Ui.pickDate(last.getYear(), last.getMonthValue(), last.getDayOfMonth());
        Ui.click(activity.findViewById(R.id.continue_day));
        Ui.tap(Ui.dialogView(), "6天");
        Ui.click(activity.findViewById(R.id.period_day));
        // The cycle list is scrolled to position 13 before the tap looks for 30天; the second test
        // uses position 11 to reach 28天, two entries earlier.
        Ui.scrollTo(Ui.dialogView(), 13);
        Ui.tap(Ui.dialogView(), "30天");
        Ui.tap(activity.findViewById(R.id.sub_btn), "保存");

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> set = sets().get(0);
        assertEquals(last.toString(), set.get("lastTime"));
        assertEquals(6, ((Number) set.get("continueDays")).intValue());
        assertEquals(30, ((Number) set.get("periodDays")).intValue());
        assertTrue(activity.isFinishing());
        // The result is the same code 250 that the period tracker screen reads, and it carries the
        // chosen cycle as a string.
        assertEquals(250, shadowOf(activity).getResultCode());
        assertEquals("30", shadowOf(activity).getResultIntent().getStringExtra("days"));
    }

    @Test
    public void daysLeftUnchosenOrNoDateAreNotSaved() {
        MenstruationSetActivity activity = open();
        Ui.tap(activity.findViewById(R.id.sub_btn), "保存");
        // With nothing chosen at all, saving shows 数据加载失败.
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());

        Ui.click(activity.findViewById(R.id.continue_day));
        Ui.tap(Ui.dialogView(), "5天");
        Ui.click(activity.findViewById(R.id.period_day));
        Ui.scrollTo(Ui.dialogView(), 11);
        Ui.tap(Ui.dialogView(), "28天");
        Ui.tap(activity.findViewById(R.id.sub_btn), "保存");
        // Once both day counts are set but the date is still missing, the toast asks for the date
        // instead, and nothing is stored.
        assertEquals("请选择最近一次经期的日期", ShadowToast.getTextOfLatestToast());
        assertTrue(sets().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
