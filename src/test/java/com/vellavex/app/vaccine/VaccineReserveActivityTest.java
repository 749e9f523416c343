/*
 * Drives VaccineReserveActivity, the booking form for vaccination, checkup and service
 * appointments, through the pickers it starts. setUp signs in a member with one child, loads the
 * notices and opens the form. Each helper then does one step in the form's order: child, unit,
 * project, vaccine, day, slot, submit. A picker is answered either by handing a result straight
 * back or by running the real picker screen and forwarding its result. The tests check the filled
 * form, the slots, what a booking stores and which screen follows, plus the toasts for steps taken
 * out of order.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.Calendars;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.checkup.CheckupPlanListActivity;
import com.vellavex.app.activity.member.child.ChildActivity;
import com.vellavex.app.activity.service.ServiceChooiceActivity;
import com.vellavex.app.activity.service.ServiceReserveActivity;
import com.vellavex.app.activity.vaccine.HospitalActivity;
import com.vellavex.app.activity.vaccine.ReserveShowActivity;
import com.vellavex.app.activity.vaccine.VaccineRandomActivity;
import com.vellavex.app.activity.vaccine.VaccineReserveActivity;
import com.vellavex.app.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VaccineReserveActivityTest {

    /**
     * A project that needs no vaccine, so the form goes from it straight to the day and slot.
     */
    private static final String CHECKUP = "{\"serial\":\"cp01\",\"name\":\"儿童健康体检\",\"needVaccine\":0}";
    /**
     * A project with needVaccine 1, after which a vaccine is picked before booking.
     */
    private static final String VACCINE = "{\"serial\":\"cp02\",\"name\":\"儿童疫苗接种\",\"needVaccine\":1}";
    private Map<String, Object> member;
    private Map<String, Object> child;
    private VaccineReserveActivity activity;
    /**
     * The day pickDay last tapped, in the text form used inside slot serials such as
     * 2001-<day>-09:30; it is null until the first pick.
     */
    private String day;

    @Before
    public void setUp() {
        VaccineTests.start();
        member = StandIn.signIn("13600060005");
        child = VaccineTests.child(member, "小雨", "2025-08-08");
        // the notices MainActivity loads with the app config
        MyApplication.appConfig = MyGson.fromJson("{\"vaccine\":\"请携带接种证按时到达\",\"checkup\":\"体检前请空腹\",\"service\":\"请提前10分钟到店\"}", AppConfig.class);
        activity = Robolectric.buildActivity(VaccineReserveActivity.class).setup().get();
    }

    private Intent started(Class<?> screen) {
        // Takes the next started intent off the queue, so each started screen is checked once, in
        // the order it was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void pickChild() {
        VaccineTests.row(activity.findViewById(R.id.child_list_view), 0).findViewById(R.id.parent).performClick();
    }

    /** 单位: HospitalActivity, run with the Intent the form starts, picks unit 2001 (接种) or the store 贝贝母婴生活馆 (保健). */
    private Intent pickUnit() {
        VaccineTests.tap(activity.findViewById(R.id.address));
        Intent picker = started(HospitalActivity.class);
        // The picker's type extra chooses the unit: 0 takes the 2001 centre, and any other value
        // takes the store.
        VaccineTests.pickUnit(activity, picker, picker.getIntExtra("type", 0) == 0 ? "阳光社区卫生服务中心" : "贝贝母婴生活馆");
        return picker;
    }

    /** 项目: the plan picker of the tab (another section's screen) returns a plan. */
    private Intent pickPlan(Class<?> screen, String plan) {
        VaccineTests.tap(activity.findViewById(R.id.plan));
        Intent picker = started(screen);
        // The picker never runs. Its result is handed back with result code 69 and the plan JSON,
        // as if it had finished.
        shadowOf(activity).receiveResult(picker, 69, new Intent().putExtra("plan", plan));
        StandIn.settle();
        return picker;
    }

    /** 项目: the tab's plan picker, run with the Intent the form starts, picks the item at this position of its list. */
    private void pickListedPlan(Class<? extends Activity> screen, int list, int position) {
        VaccineTests.tap(activity.findViewById(R.id.plan));
        Intent picker = started(screen);
        // The real picker is built from the form's own intent, so it sees the extras the form
        // sent.
        Activity plans = Robolectric.buildActivity(screen, picker).setup().get();
        StandIn.settle();
        VaccineTests.row(plans.findViewById(list), position).findViewById(R.id.select).performClick();
        // The result code and intent the picker set are forwarded as they are.
        shadowOf(activity).receiveResult(picker, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        StandIn.settle();
    }

    /** 疫苗: VaccineRandomActivity, run with the Intent the form starts, picks its first vaccine. */
    private void pickVaccine() {
        VaccineTests.tap(activity.findViewById(R.id.vaccine));
        Intent picker = started(VaccineRandomActivity.class);
        Activity random = Robolectric.buildActivity(VaccineRandomActivity.class, picker).setup().get();
        StandIn.settle();
        VaccineTests.row(random.findViewById(R.id.vaccine_list_view), 0).findViewById(R.id.item_check).performClick();
        shadowOf(activity).receiveResult(picker, shadowOf(random).getResultCode(), shadowOf(random).getResultIntent());
        StandIn.settle();
    }

    /** Swipes the calendar to next month (the first time) and taps its 15th. */
    private void pickDay() {
        // The swipe happens only while day is still null. Later calls tap the 15th again without
        // moving, which reloads that day's slots.
        day = Calendars.tapNextMonths15th(activity.findViewById(R.id.calendarView), day == null);
    }

    private void pickSlot(int list, int position) {
        VaccineTests.row(activity.findViewById(list), position).findViewById(R.id.parent).performClick();
    }

    /** 提交预约, then 我知道了 in the notice. */
    private void submit() {
        VaccineTests.tap(activity.findViewById(R.id.sub_btn));
        VaccineTests.tap(VaccineTests.popup().getContentView().findViewById(R.id.agree));
    }

    private Map<String, Object> booked() {
        // The member's first stored reservation; get(0) throws when none has been booked.
        return VaccineTests.store().where("reserves", "member", member.get("serial")).get(0);
    }

    private String shown(int id) {
        return VaccineTests.texts(activity.findViewById(id)).trim();
    }

    @Test
    public void thePickersFillTheBookingForm() {
        pickChild();
        Intent unitPicker = pickUnit();
        assertEquals(1, unitPicker.getIntExtra("optionType", 0));
        // On the first tab the unit picker gets optionType 1 and number 1,2,9; on the service tab
        // it gets number 3.
        assertEquals("1,2,9", unitPicker.getStringExtra("number"));
        assertEquals("阳光社区卫生服务中心", shown(R.id.address));

        // needVaccine and needUnit of 1 make the form show both the vaccine and the unit boxes.
        Intent planPicker = pickPlan(CheckupPlanListActivity.class, "{\"serial\":\"cp02\",\"name\":\"儿童疫苗接种\",\"needVaccine\":1,\"needUnit\":1}");
        // The plan picker receives the picked unit's serial as org, along with the child's serial.
        assertEquals("2001", planPicker.getStringExtra("org"));
        assertEquals(child.get("serial"), planPicker.getStringExtra("child"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bevaccine_box).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.beunit_box).getVisibility());
        pickVaccine();
        assertEquals("乙肝疫苗", shown(R.id.vaccine));

        // Switching to the service tab clears the unit and hides the calendar, so a unit has to be
        // picked again.
        VaccineTests.tap(activity.findViewById(R.id.two));
        assertEquals("请选择单位", shown(R.id.address));
        assertEquals(View.GONE, activity.findViewById(R.id.calendar_box).getVisibility());
        assertEquals("3", pickUnit().getStringExtra("number"));
        pickPlan(ServiceChooiceActivity.class, "{\"serial\":\"sv01\",\"name\":\"小儿推拿\"}");
        assertEquals("小儿推拿", shown(R.id.plan));
    }

    @Test
    public void aDayShowsItsHalfDaySlots() {
        pickChild();
        pickUnit();
        pickPlan(CheckupPlanListActivity.class, CHECKUP);
        pickDay();
        String morning = VaccineTests.list(activity.findViewById(R.id.time_list_view));
        // Morning slots run from 08:30 to at least 11:30, each marked 可预约.
        assertTrue(morning, morning.startsWith("08:30\n可预约\n") && morning.contains("\n11:30\n"));
        // The afternoon button switches the list to slots starting at 14:00.
        VaccineTests.tap(activity.findViewById(R.id.afternoon));
        assertTrue(VaccineTests.list(activity.findViewById(R.id.time_list_view)).startsWith("14:00\n可预约"));
        assertEquals(View.GONE, activity.findViewById(R.id.data_none).getVisibility());
    }

    @Test
    public void aCheckupBookingTakesASlotAndShowsTheReservation() {
        pickChild();
        pickUnit();
        pickPlan(CheckupPlanListActivity.class, CHECKUP);
        pickDay();
        // Slots are stored under <unit>-<day>-<time>; this is the 09:30 slot, read before booking.
        Map<String, Object> slot = VaccineTests.store().find("timeTabs", "serial", "2001-" + day + "-09:30");
        int taken = ((Number) slot.get("reservation")).intValue();
        // Position 1 of the morning list is 09:30, the slot read above.
        pickSlot(R.id.time_list_view, 1);
        submit();

        Intent show = started(ReserveShowActivity.class);
        // A checkup booking sends type 1 to the show screen and is stored as type 1 with the
        // project serial.
        assertEquals(1, show.getIntExtra("type", 0));
        Map<String, Object> reserve = booked();
        assertEquals(1, ((Number) reserve.get("type")).intValue());
        assertEquals("cp01", reserve.get("project"));
        assertEquals(day + " 09:30", reserve.get("appointment"));
        assertTrue(show.getStringExtra("myReserve").contains(reserve.get("number").toString()));
        // The slot map read before booking now counts one more reservation, so the booking updates
        // that stored row in place.
        assertEquals(taken + 1, ((Number) slot.get("reservation")).intValue());
        // After a booking the form resets its unit.
        assertEquals("请选择单位", shown(R.id.address));
    }

    @Test
    public void aVaccineBookingTakesTheVaccineAndASlot() {
        int reserved = ((Number) VaccineTests.store().find("vaccineStocks", "serial", "3001").get("reservation")).intValue();
        pickChild();
        pickUnit();
        pickPlan(CheckupPlanListActivity.class, VACCINE);
        pickVaccine();
        pickDay();
        pickSlot(R.id.time_list_view, 0);
        submit();

        Intent show = started(ReserveShowActivity.class);
        // A vaccine booking is shown with ms 1 and stored as type 0 with the vaccine and child
        // names. Stock 3001 counts one more reservation.
        assertEquals(1, show.getIntExtra("ms", 0));
        Map<String, Object> reserve = booked();
        assertEquals(0, ((Number) reserve.get("type")).intValue());
        assertEquals("乙肝疫苗", reserve.get("vaccineName"));
        assertEquals("小雨", reserve.get("childName"));
        assertEquals(reserved + 1, ((Number) VaccineTests.store().find("vaccineStocks", "serial", "3001").get("reservation")).intValue());
    }

    @Test
    public void aServiceBookingShowsTheReservationAndCloses() {
        VaccineTests.tap(activity.findViewById(R.id.two));
        pickChild();
        pickUnit();
        pickPlan(ServiceChooiceActivity.class, "{\"serial\":\"sv01\",\"name\":\"小儿推拿\"}");
        String slots = VaccineTests.list(activity.findViewById(R.id.service_time_list_view));
        assertTrue(slots, slots.contains("09:00") && slots.contains("王护士"));
        // Position 1 is the 15:00 slot, as the stored appointment shows.
        pickSlot(R.id.service_time_list_view, 1);
        submit();

        started(ReserveShowActivity.class);
        // A service booking also finishes the form.
        assertTrue(activity.isFinishing());
        Map<String, Object> reserve = booked();
        assertEquals(2, ((Number) reserve.get("type")).intValue());
        assertTrue(reserve.get("appointment").toString().endsWith(" 15:00"));
    }

    /** 预约体验 on a store page: ServiceReserveActivity with the store and experience StoreHomeActivity sends. */
    @Test
    public void aStoreExperienceStaysThroughTheChildChoiceAndIsBooked() {
        // The store and experience extras are the stored rows turned into JSON, as the store page
        // sends them.
        Intent fromStore = new Intent(MyApplication.mApp, ServiceReserveActivity.class)
                .putExtra("store", MyGson.toJson(VaccineTests.store().find("organizations", "serial", "O502")))
                .putExtra("serving", MyGson.toJson(VaccineTests.store().find("org_services", "serial", "sv3")));
        // activity is typed as VaccineReserveActivity, so this assignment compiles only because
        // ServiceReserveActivity is a subclass. Every helper then acts on the service form.
        activity = Robolectric.buildActivity(ServiceReserveActivity.class, fromStore).setup().get();
        StandIn.settle();
        VaccineTests.tap(activity.findViewById(R.id.plan));
        // Without a child, tapping the project is refused with a toast.
        assertEquals("请先选择接种用户！", ShadowToast.getTextOfLatestToast());
        pickChild();
        // Once the child is picked, the experience sent by the store fills the project.
        assertEquals("新生儿游泳体验", shown(R.id.plan));
        VaccineTests.tap(activity.findViewById(R.id.plan));
        // The service picker is limited to store O502.
        assertEquals("O502", started(ServiceChooiceActivity.class).getStringExtra("org"));
        pickSlot(R.id.service_time_list_view, 0);
        // Booked at the store, so the reservation's unit is O502.
        submit();

        started(ReserveShowActivity.class);
        assertEquals("O502", booked().get("unit"));
    }

    @Test
    public void aVaccinationUnitsProjectOpensTheVaccinePicker() {
        pickChild();
        pickUnit();
        // Row 0 of the real plan list at unit 2001 is 儿童预防接种, which leads on to the vaccine
        // picker.
        pickListedPlan(CheckupPlanListActivity.class, R.id.plan_list_view, 0);
        assertEquals("儿童预防接种", shown(R.id.plan));
        pickVaccine();
        assertEquals("乙肝疫苗", shown(R.id.vaccine));
    }

    @Test
    public void serviceSlotsAreNamedAfterThePickedService() {
        VaccineTests.tap(activity.findViewById(R.id.two));
        pickChild();
        pickUnit();
        pickListedPlan(ServiceChooiceActivity.class, R.id.plan_item_list_view, 0);
        String slots = VaccineTests.list(activity.findViewById(R.id.service_time_list_view));
        // The slots carry the picked service's name, not the generic 保健服务 label.
        assertTrue(slots, slots.contains("产后盆底肌修复") && !slots.contains("保健服务"));
    }

    @Test
    public void missingChoicesAndFullSlotsAreRefused() {
        // The checks follow the form's order: no child, then no project, then no time, each with
        // its own toast.
        VaccineTests.tap(activity.findViewById(R.id.sub_btn));
        assertEquals("请先选择用户", ShadowToast.getTextOfLatestToast());
        VaccineTests.tap(activity.findViewById(R.id.address));
        // The unit picker also needs a child first.
        assertEquals("请先选择接种用户！", ShadowToast.getTextOfLatestToast());

        pickChild();
        pickUnit();
        VaccineTests.tap(activity.findViewById(R.id.sub_btn));
        assertEquals("请先选择项目", ShadowToast.getTextOfLatestToast());
        pickPlan(CheckupPlanListActivity.class, CHECKUP);
        VaccineTests.tap(activity.findViewById(R.id.sub_btn));
        assertEquals("请先选择预约时间！", ShadowToast.getTextOfLatestToast());

        pickDay();
        synchronized (VaccineTests.store()) {
            // Puts 5 bookings on the 10:30 slot; the 5/5 below shows a capacity of five.
            VaccineTests.store().find("timeTabs", "serial", "2001-" + day + "-10:30").put("reservation", 5);
        }
        // day is already set, so this taps the 15th again without swiping and reloads the slots
        // with the full one.
        pickDay();
        assertTrue(VaccineTests.list(activity.findViewById(R.id.time_list_view)).contains("10:30\n满预约\n5/5"));
        // Position 2 is 10:30, after 08:30 and 09:30.
        pickSlot(R.id.time_list_view, 2);
        assertEquals("当前时间无法预约！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChildWithoutPhoneIsSentToItsProfileInsteadOfBooking() {
        int booked = VaccineTests.store().where("reserves", "member", member.get("serial")).size();
        // The application's first child loses its phone before it is picked, so the form works
        // with the blank value.
        MyApplication.childs.get(0).put("phone", "");
        pickChild();
        pickUnit();
        pickPlan(CheckupPlanListActivity.class, VACCINE);
        pickVaccine();
        pickDay();
        pickSlot(R.id.time_list_view, 0);
        submit();

        // Submit opens the child's profile with the child JSON instead of booking, and the
        // member's reservation count stays as it was before.
        assertTrue(started(ChildActivity.class).getStringExtra("child").contains("小雨"));
        assertEquals(booked, VaccineTests.store().where("reserves", "member", member.get("serial")).size());
    }
}
