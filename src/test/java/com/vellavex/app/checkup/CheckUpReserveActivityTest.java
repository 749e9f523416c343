/*
 * Robolectric tests for the checkup booking form, driven the way a user fills it in. setUp signs a
 * member in, swaps the static MyApplication.appConfig for one holding only a checkup tip, and
 * fills MyApplication.childs with two children before building the form. Each picker helper taps a
 * form field, takes the Intent the form started, runs that picker activity with it, clicks a row
 * and hands the picker's result back to the form. The tests then chain clinic, plan, day, slot and
 * submit in that order, because the form refuses a plan before a clinic. tearDown puts the saved
 * config back so other test classes see the original.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.Calendars;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.checkup.CheckUpReserveActivity;
import com.vellavex.app.activity.checkup.CheckupPlanListActivity;
import com.vellavex.app.activity.vaccine.HospitalActivity;
import com.vellavex.app.activity.vaccine.ReserveShowActivity;
import com.vellavex.app.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CheckUpReserveActivityTest {

    private Map<String, Object> member;
    private AppConfig appConfig;
    private CheckUpReserveActivity activity;
    /**
     * Date string returned by Calendars.tapNextMonths15th; it stays null until the first pickDay,
     * which is why only that first call swipes to the next month, and a booking's appointment is
     * asserted as this value plus the slot's time.
     */
    private String day;

    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn("13900070101");
        // The later isEmpty checks on this member's reserves rely on the state this call leaves.
        Screens.clear("reserves", member);
        // Kept because appConfig is a static field shared by every test in the process, and
        // tearDown must restore it.
        appConfig = MyApplication.appConfig;
        MyApplication.appConfig = MyGson.fromJson("{\"checkup\":\"体检前请空腹\"}", AppConfig.class);
        MyApplication.childs = new LinkedList<>();
        for (String name : new String[]{"小米", "小豆"}) {
            Map<String, Object> child = new LinkedHashMap<>();
            child.put("member", member.get("serial"));
            child.put("name", name);
            child.put("birth", "2024-05-20");
            child.put("avater", "");
            child.put("type", "育儿期");
            // Screens.insert gives the row a serial, which the plan-picker assertion later reads
            // back from childs.get(0); the JSON round trip turns the row into the form childs
            // holds.
            MyApplication.childs.add(MyGson.fromJson(MyGson.toJson(Screens.insert("children", child))));
        }
        // setup() takes the form through create, start and resume, and settle follows so posted
        // work has run before any view is read.
        activity = Robolectric.buildActivity(CheckUpReserveActivity.class).setup().get();
        StandIn.settle();
    }

    @After
    public void tearDown() {
        MyApplication.appConfig = appConfig;
    }

    private Intent started(Class<?> screen) {
        // getNextStartedActivity removes the Intent from the queue, so each call consumes one
        // start, and calls must follow the order in which the form started screens.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Every click is followed by settle so the screen's reaction has happened before the next
        // assertion.
        StandIn.settle();
    }

    private static List<View> rows(Activity screen, int list) {
        return Screens.rows((RecyclerView) screen.findViewById(list));
    }

    /** 体检门诊: HospitalActivity, run with the Intent the form starts, selects its first clinic. */
    private Intent pickClinic() {
        tap(R.id.address);
        Intent picker = started(HospitalActivity.class);
        // The picker is built from the very Intent the form sent, so it sees the same extras the
        // tests check.
        Activity hospital = Robolectric.buildActivity(HospitalActivity.class, picker).setup().get();
        StandIn.settle();
        rows(hospital, R.id.hospital_list_view).get(0).findViewById(R.id.select).performClick();
        // The picker's result code and Intent are read from its shadow and delivered to the form
        // with receiveResult, the way onActivityResult would get them; without this the form never
        // learns the choice.
        shadowOf(activity).receiveResult(picker, shadowOf(hospital).getResultCode(), shadowOf(hospital).getResultIntent());
        StandIn.settle();
        // Returned so callers can assert on the extras the form put in the picker request.
        return picker;
    }

    /** 体检项目: CheckupPlanListActivity, run with the Intent the form starts, selects a plan. */
    private Intent pickPlan(int position) {
        // Position 0 picks 婴儿基础体检, which leaves the work-unit box hidden; position 1 picks a plan
        // that shows it.
        tap(R.id.plan);
        Intent picker = started(CheckupPlanListActivity.class);
        Activity plans = Robolectric.buildActivity(CheckupPlanListActivity.class, picker).setup().get();
        StandIn.settle();
        rows(plans, R.id.plan_list_view).get(position).findViewById(R.id.select).performClick();
        shadowOf(activity).receiveResult(picker, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        StandIn.settle();
        return picker;
    }

    /** Swipes the calendar to next month (the first time) and taps its 15th. */
    private void pickDay() {
        // day == null is true only on the first call; a second pickDay taps the same 15th again
        // without swiping, which makes the form reload that day's slots.
        day = Calendars.tapNextMonths15th(activity.findViewById(R.id.calendarView), day == null);
    }

    private void pickSlot(int position) {
        // Position 1 is the 09:30 row and position 2 the 10:30 row of the morning list.
        rows(activity, R.id.time_list_view).get(position).findViewById(R.id.parent).performClick();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePickersFillTheBookingFormAndShowTheDaysSlots() {
        Intent clinicPicker = pickClinic();
        // The clinic picker is asked for type 2 and optionType 1; getIntExtra defaults to 0, so a
        // missing extra fails here.
        assertEquals(2, clinicPicker.getIntExtra("type", 0));
        assertEquals(1, clinicPicker.getIntExtra("optionType", 0));
        assertEquals("安心妇幼保健门诊", shown(R.id.address));

        Intent planPicker = pickPlan(0);
        assertEquals("O503", planPicker.getStringExtra("org"));
        // No child was tapped, so the plan request carries the first child's serial, meaning the
        // first child is chosen by default.
        assertEquals(MyApplication.childs.get(0).get("serial"), planPicker.getStringExtra("child"));
        assertEquals("婴儿基础体检", shown(R.id.plan));
        assertEquals(View.GONE, activity.findViewById(R.id.beunit_box).getVisibility());

        pickDay();
        List<View> morning = rows(activity, R.id.time_list_view);
        // The morning tab is shown first: four rows, with 09:30 at index 1 still open.
        assertEquals(4, morning.size());
        assertEquals("09:30", Screens.text(morning.get(1), R.id.item_text));
        assertEquals("可预约", Screens.text(morning.get(1), R.id.item_state));
        // The afternoon tab replaces the list, which then starts at 14:00.
        tap(R.id.afternoon);
        assertEquals("14:00", Screens.text(rows(activity, R.id.time_list_view).get(0), R.id.item_text));
    }

    @Test
    public void aBookingForTheChosenChildShowsTheReservationAndCloses() {
        // the strip shows one child at a time: swipe to the second and tap it
        RecyclerView children = activity.findViewById(R.id.child_list_view);
        // findViewHolderForAdapterPosition returns null for a position that has no bound view, so
        // the strip is scrolled and laid out through Screens.rows before the holder is looked up.
        children.scrollToPosition(1);
        Screens.rows(children);
        children.findViewHolderForAdapterPosition(1).itemView.performClick();
        pickClinic();
        pickPlan(0);
        pickDay();
        pickSlot(1);
        // With a child, clinic, plan, day and slot all chosen, submit goes through.
        tap(R.id.sub_btn);

        Intent show = started(ReserveShowActivity.class);
        assertEquals(1, show.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
        Map<String, Object> reserve = StandIn.server().store.where("reserves", "member", member.get("serial")).get(0);
        assertEquals("小豆", reserve.get("childName"));
        assertEquals("O503", reserve.get("unit"));
        assertEquals("PLAN01", reserve.get("project"));
        // Slot 1 on the 15th gives the stored appointment, e.g. day "…-15" becomes "…-15 09:30".
        assertEquals(day + " 09:30", reserve.get("appointment"));
        // The reservation handed to ReserveShowActivity is JSON text that includes the stored
        // row's number.
        assertTrue(show.getStringExtra("myReserve").contains(reserve.get("number").toString()));
    }

    @Test
    public void missingChoicesFullSlotsAndAnEmptyWorkUnitAreRefused() {
        tap(R.id.plan);
        assertEquals("请先选择体检门诊！", ShadowToast.getTextOfLatestToast());
        pickClinic();
        // Plan 1 needs the work unit, so submit is refused while the beunit field is empty.
        pickPlan(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.beunit_box).getVisibility());
        tap(R.id.sub_btn);
        assertEquals("请填写体检用户所在单位！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.beunit)).setText("阳光幼儿园");
        pickDay();
        // The 10:30 slot row is edited while holding the store's monitor; its serial is built as
        // clinic, day and time, e.g. "O503-" + day + "-10:30".
        synchronized (StandIn.server().store) {
            // A reservation count of 5 is what makes the row read 满预约 after the reload.
            StandIn.server().store.find("timeTabs", "serial", "O503-" + day + "-10:30").put("reservation", 5);
        }
        // The second call reloads the same day's slots so the edited count shows up.
        pickDay();
        assertEquals("满预约", Screens.text(rows(activity, R.id.time_list_view).get(2), R.id.item_state));
        pickSlot(2);
        assertEquals("当前时间无法预约！", ShadowToast.getTextOfLatestToast());
        // no slot chosen: the tap sends nothing
        tap(R.id.sub_btn);
        // A full slot leaves no slot chosen, so the submit tap before this check stores no reserve
        // for the member.
        assertTrue(StandIn.server().store.where("reserves", "member", member.get("serial")).isEmpty());

        // With no children at all, a fresh form refuses even the clinic picker.
        MyApplication.childs = new LinkedList<>();
        activity = Robolectric.buildActivity(CheckUpReserveActivity.class).setup().get();
        tap(R.id.address);
        assertEquals("请先添加体检用户！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSlotIsNoLongerChosenOnceTheClinicIsPickedAgain() {
        pickClinic();
        pickPlan(0);
        pickDay();
        pickSlot(1);
        // Picking a clinic again clears the chosen slot, so the submit that follows stores
        // nothing.
        pickClinic();
        tap(R.id.sub_btn);
        assertTrue(StandIn.server().store.where("reserves", "member", member.get("serial")).isEmpty());
    }

    @Test
    public void leavingBeforeTheTipShowsLeavesItUnshown() {
        ActivityController<CheckUpReserveActivity> screen = Robolectric.buildActivity(CheckUpReserveActivity.class).setup();
        // tipsPopupWindow is private, so it is read by reflection before the screen goes away.
        PopupWindow tip = ReflectionHelpers.getField(screen.get(), "tipsPopupWindow");
        screen.pause().stop().destroy();
        // The main looper is advanced by one second so any delayed work posted by the screen has
        // its chance to run before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(tip.isShowing());
    }
}
