/*
 * Robolectric tests for the period tracker screen. Each test signs in a new member whose settings
 * give 5 days every 28, with two recorded periods. The tests check the records list, the scheme
 * marks the calendar keeps per day (read by reflection), swiping back through months, and
 * recording, moving, resizing or deleting the latest period. They also check the settings and
 * history screens it opens. Marks are read from CalendarView's private mSchemes map, so they
 * reflect whichever month the calendar currently shows.
 */
package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.MenstruationActivity;
import com.vellavex.app.activity.member.MenstruationSetActivity;
import com.vellavex.app.activity.member.MenstuationRecordActivity;
import com.vellavex.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class MenstruationActivityTest {

    private static int phones = 0;
    /**
     * The older start and the latest start fall on the 3rd of consecutive months, so the gap
     * between them is the length of the older start's month; for example, it is 31 days after a
     * 31-day month.
     */
    private final LocalDate older = LocalDate.now().minusMonths(2).withDayOfMonth(3);
    private final LocalDate latest = LocalDate.now().minusMonths(1).withDayOfMonth(3);
    private Store store;
    private Object member;

    /** A member with settings (5 days every 28) and two periods: two months ago and last month, each on the 3rd. */
    @Before
    public void setUp() {
        store = StandIn.server().store;
        member = StandIn.signIn("1390005" + String.format("%04d", ++phones)).get("serial");
        synchronized (store) {
            store.insert("menstruation_sets", row("lastTime", latest.toString(), "continueDays", 5, "periodDays", 28));
            // The older record's period is the day gap up to the latest start, so its list row
            // reads 间隔 plus that gap.
            store.insert("menstruations", row("day", older.toString(), "menstruation", 6, "period", (int) (latest.toEpochDay() - older.toEpochDay())));
            store.insert("menstruations", row("day", latest.toString(), "menstruation", 5, "period", 28));
        }
    }

    /**
     * Puts member first, then reads the arguments as key and value pairs. For example, row("day",
     * d, "period", 28) gives member, day and period. An odd number of arguments would index past
     * the end.
     */
    private Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("member", member);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private List<Map<String, Object>> stored() {
        synchronized (store) {
            return store.where("menstruations", "member", member);
        }
    }

    private MenstruationActivity open() {
        // as ToolsActivity and the home tool grid: no extras
        MenstruationActivity activity = Robolectric.buildActivity(MenstruationActivity.class).setup().get();
        StandIn.settle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static String mark(Activity activity, LocalDate day) throws Exception {
        Field schemes = CalendarView.class.getDeclaredField("mSchemes");
        schemes.setAccessible(true);
        Calendar calendar = ((Map<String, Calendar>) schemes.get(activity.findViewById(R.id.calendarView)))
                .get(String.format("%d%02d%02d", day.getYear(), day.getMonthValue(), day.getDayOfMonth()));
        Field scheme = Calendar.class.getDeclaredField("scheme");
        scheme.setAccessible(true);
        return calendar == null ? null : (String) scheme.get(calendar);
    }

    /**
     * A touch that goes down at x 20 and up at x 600 on the same row drags left to right, which
     * turns the calendar back one month.
     */
    private static void swipeToPreviousMonth(View calendar) {
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 200, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 600, 200, 0));
        StandIn.settle();
    }

    private void openLatestRecordMenu(Activity activity) {
        Ui.tap(activity.findViewById(R.id.record_list_view), "当前");
    }

    @Test
    public void calendarMarksPredictedPeriodsAndListsTheLatestRecords() throws Exception {
        MenstruationActivity activity = open();
        // Each record gives four row texts: a label (当前 or 上次), the start day, the length and the
        // gap.
        assertEquals(Arrays.asList("当前", latest.toString(), "持续5天", "间隔28天", "上次", older.toString(), "持续6天",
                "间隔" + (latest.toEpochDay() - older.toEpochDay()) + "天"), Ui.texts(activity.findViewById(R.id.record_list_view)));
        assertEquals("当前间隔28天", ((TextView) activity.findViewById(R.id.set_days)).getText().toString());
        assertEquals("经期", mark(activity, latest));
        // latest plus 4 is the fifth and last day of a 5-day period, so latest plus 5 has no mark.
        assertEquals("经期", mark(activity, latest.plusDays(4)));
        assertNull(mark(activity, latest.plusDays(5)));
        // Ovulation is marked 14 days before the next predicted start, here 28 minus 14, which is
        // 14 days after latest.
        assertEquals("排卵", mark(activity, latest.plusDays(28 - 14)));
        // Predicted periods continue at 28-day steps, so the start ten cycles ahead is still
        // marked.
        assertEquals("经期", mark(activity, latest.plusDays(28 * 10)));
        // While the calendar shows the current month, the older record's day carries no mark.
        assertNull(mark(activity, older));
    }

    @Test
    public void turningBackAMonthMarksThatMonthsRecordedCycle() throws Exception {
        MenstruationActivity activity = open();
        View calendar = activity.findViewById(R.id.calendarView);
        swipeToPreviousMonth(calendar);
        swipeToPreviousMonth(calendar);
        assertEquals(String.format("%d-%02d", older.getYear(), older.getMonthValue()),
                ((TextView) activity.findViewById(R.id.year_month)).getText().toString());
        assertEquals("经期", mark(activity, older));
        // Two months back, the older record's own length of 6 days is used, so older plus 5 is
        // still marked.
        assertEquals("经期", mark(activity, older.plusDays(5)));
        // That month's ovulation falls 14 days before the next recorded start, latest, and not by
        // the 28-day setting.
        assertEquals("排卵", mark(activity, latest.minusDays(14)));
    }

    @Test
    public void recordingANewStartAddsItWithTheSettings() throws Exception {
        MenstruationActivity activity = open();
        LocalDate today = LocalDate.now();
        Ui.tap(activity.findViewById(R.id.parent), "记录经期");
        Ui.pickDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        assertEquals("记录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, stored().size());
        List<String> rows = Ui.texts(activity.findViewById(R.id.record_list_view));
        assertEquals(Arrays.asList("当前", today.toString(), "持续5天", "间隔28天"), rows.subList(0, 4));
        // The new start takes the 28-day cycle from the settings, so the next predicted period
        // begins 28 days after today.
        assertEquals("经期", mark(activity, today.plusDays(28)));
    }

    @Test
    public void recordingANewStartWithoutSettingsLeavesTheRecordsAsTheyAre() {
        synchronized (store) {
            // Deleting this member's settings row makes recording fail with 数据加载失败 and adds no
            // third row.
            store.table("menstruation_sets").removeIf(set -> member.equals(set.get("member")));
        }
        MenstruationActivity activity = open();
        LocalDate today = LocalDate.now();
        Ui.tap(activity.findViewById(R.id.parent), "记录经期");
        Ui.pickDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored().size());
    }

    @Test
    public void changingTheLatestStartDateUpdatesThatRecord() {
        MenstruationActivity activity = open();
        openLatestRecordMenu(activity);
        Ui.tap(Ui.popupView(), "修改开始日期");
        LocalDate moved = latest.plusDays(2);
        Ui.pickDate(moved.getYear(), moved.getMonthValue(), moved.getDayOfMonth());
        assertEquals(2, stored().size());
        assertEquals(moved.toString(), stored().get(0).get("day"));
        // In the list, the start day is the second text of the 当前 record, after its label.
        assertEquals(moved.toString(), Ui.texts(activity.findViewById(R.id.record_list_view)).get(1));
    }

    @Test
    public void changingTheLatestDaysStoresThePickedPeriodLength() {
        MenstruationActivity activity = open();
        openLatestRecordMenu(activity);
        Ui.tap(Ui.popupView(), "修改经期天数");
        Ui.tap(Ui.dialogView(), "7天");
        Map<String, Object> record = stored().get(0);
        assertEquals(7, ((Number) record.get("menstruation")).intValue());
        // Only the length changes; the record's period stays at 28.
        assertEquals(28, ((Number) record.get("period")).intValue());
        assertEquals("持续7天", Ui.texts(activity.findViewById(R.id.record_list_view)).get(2));
    }

    @Test
    public void deletingTheLatestRecordAfterConfirmRemovesIt() {
        MenstruationActivity activity = open();
        openLatestRecordMenu(activity);
        Ui.tap(Ui.popupView(), "删除记录");
        Ui.confirm();
        assertEquals(1, stored().size());
        // Once the latest record is removed, the older one moves up to 当前.
        assertEquals(Arrays.asList("当前", older.toString()), Ui.texts(activity.findViewById(R.id.record_list_view)).subList(0, 2));
    }

    @Test
    public void settingsAndHistoryOpenTheirScreens() {
        MenstruationActivity activity = open();
        Ui.tap(activity.findViewById(R.id.parent), "设置");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenstruationSetActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the current settings as JSON in the "menstruationSet"
        // extra.
        Map<String, Object> set = MyGson.fromJson(settings.getStringExtra("menstruationSet"));
        assertEquals(latest.toString(), set.get("lastTime"));

        // the settings screen answers 250 with the cycle it saved
        shadowOf(activity).receiveResult(settings, 250, new Intent().putExtra("days", "30"));
        assertEquals("当前间隔30天", ((TextView) activity.findViewById(R.id.set_days)).getText().toString());

        // 历史记录 sits in the top bar, not in the parent layout.
        Ui.tap(activity.findViewById(R.id.topbar), "历史记录");
        assertEquals(MenstuationRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
