/*
 * Robolectric tests of StateActivity, which adds a child when opened at step 0 and sets pregnancy
 * dates at step 1. Each test signs in a new member and opens the screen through open() with the
 * intent extras it reads. It then fills the form with taps and date pickers and checks the
 * children rows in the store, MyApplication.childs or MyApplication.fetus, the toast, and whether
 * the activity finishes.
 */
package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.StateActivity;
import com.vellavex.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StateActivityTest {

    /**
     * Raised before each sign-in, so each test works only on its own member's children rows.
     */
    private static int phones = 0;
    private Store store;
    private Object member;

    @Before
    public void setUp() {
        store = StandIn.server().store;
        member = StandIn.signIn("1390010" + String.format("%04d", ++phones)).get("serial");
    }

    private List<Map<String, Object>> stored() {
        synchronized (store) {
            return store.where("children", "member", member);
        }
    }

    /** As HomeFragment opens it: changeModelType with a step, the card's child with step 1. */
    private StateActivity open(int step, Map<String, Object> child) {
        // The step extra selects the form. A child, when given, is passed as its MyGson JSON.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StateActivity.class).putExtra("step", step);
        if (child != null) {
            intent.putExtra("child", MyGson.toJson(child));
        }
        StateActivity activity = Robolectric.buildActivity(StateActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    private static String text(StateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addingAChildJoinsTheChildren() {
        StateActivity activity = open(0, null);
        ((EditText) activity.findViewById(R.id.child_name)).setText("小米粒");
        Ui.tap(activity.findViewById(R.id.content_box), "选择生日");
        // pickDate takes months 1-12, so this is 20 May 2025, stored as "2025-05-20".
        Ui.pickDate(2025, 5, 20);
        Ui.click(activity.findViewById(R.id.female));
        Ui.tap(activity.findViewById(R.id.sub_btn), "保存");

        Map<String, Object> child = stored().get(0);
        assertEquals("小米粒", child.get("name"));
        assertEquals("2025-05-20", child.get("birth"));
        assertEquals("女", child.get("gender"));
        assertEquals("育儿期", child.get("type"));
        // The new child is appended to the static MyApplication.childs, and the screen ends with
        // result code 9024.
        assertEquals(child.get("serial"), MyApplication.childs.getLast().get("serial"));
        assertEquals(9024, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChildWithoutBirthIsRefused() {
        StateActivity activity = open(0, null);
        ((EditText) activity.findViewById(R.id.child_name)).setText("小米粒");
        Ui.tap(activity.findViewById(R.id.sub_btn), "保存");
        // A missing birth date stops the save before anything reaches the store, and the screen
        // stays open.
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pregnancyDatesAreSavedAndAConflictingStateReplaced() {
        LocalDate last = LocalDate.now().minusDays(60);
        StateActivity activity = open(1, null);
        Ui.tap(activity.findViewById(R.id.content_box), "输入末次月经计算预产期");
        Ui.pickDate(last.getYear(), last.getMonthValue(), last.getDayOfMonth());
        // The due date comes from the last period: 60 days ago plus 280 days, which is 220 days
        // from today.
        assertEquals(last.plusDays(280).toString(), text(activity, R.id.predict_time));
        Ui.tap(activity.findViewById(R.id.sub_btn), "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Object first = stored().get(0).get("serial");

        // a second pregnancy: the stand-in names the state in the way, the user agrees to replace it
        StateActivity again = open(1, null);
        Ui.tap(again.findViewById(R.id.content_box), "输入末次月经计算预产期");
        // Picks a different day in the same month and year: day 1, or day 2 when the first date
        // was already the 1st. Every month has both days.
        Ui.pickDate(last.getYear(), last.getMonthValue(), last.getDayOfMonth() == 1 ? 2 : 1);
        Ui.tap(again.findViewById(R.id.sub_btn), "保存");
        Ui.confirm();
        // After the confirm, one row remains and it has a new serial, so the old pregnancy was
        // removed and a new one saved.
        assertEquals(1, stored().size());
        assertFalse(first.equals(stored().get(0).get("serial")));
        // The stored dates must match what the screen shows.
        assertEquals(text(again, R.id.last_endure), stored().get(0).get("lastEndure"));
        assertEquals(text(again, R.id.predict_time), stored().get(0).get("predictTime"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void clearingThePregnancyRemovesItAndResetsTheFields() {
        LocalDate last = LocalDate.now().minusDays(30);
        Map<String, Object> fetus;
        synchronized (store) {
            // The pregnancy is put straight into the store and into MyApplication.fetus, as if it
            // had been saved earlier.
            fetus = new java.util.LinkedHashMap<>();
            fetus.put("member", member);
            fetus.put("type", "怀孕期");
            fetus.put("predictTime", last.plusDays(280).toString());
            fetus.put("lastEndure", last.toString());
            store.insert("children", fetus);
        }
        MyApplication.fetus = fetus;
        StateActivity activity = open(1, fetus);
        // Opened with that fetus, the form shows its stored due date.
        assertEquals(last.plusDays(280).toString(), text(activity, R.id.predict_time));
        Ui.tap(activity.findViewById(R.id.topbar), "清除信息");
        Ui.confirm();
        assertTrue(stored().isEmpty());
        assertNull(MyApplication.fetus);
        // Clearing also restores the placeholder texts in both date fields.
        assertEquals("选择日期", text(activity, R.id.predict_time));
        assertEquals("输入末次月经计算预产期", text(activity, R.id.last_endure));
    }
}
