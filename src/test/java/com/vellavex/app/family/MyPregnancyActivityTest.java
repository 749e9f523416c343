/*
 * Robolectric tests of MyPregnancyActivity in its two modes: with no extras it lists the signed-in
 * member's pregnancy records, and with a child serial and birth date it lists that child's growth
 * records. setUp signs in a new member, sets the static MyApplication.fetus and stores one record
 * dated today. Each test opens the screen, works the record list and the add/edit popup through
 * the Ui helpers, then checks both the rows on screen and the hw_records rows in the store.
 * tearDown clears the fetus again.
 */
package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.MyPregnancyActivity;
import com.vellavex.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class MyPregnancyActivityTest {

    /**
     * Static so the count carries over between tests in this class. setUp raises it before use, so
     * the first test signs in as "13900080001", the next as "13900080002", and no two tests share
     * a member.
     */
    private static int phones = 0;
    private final String today = LocalDate.now().toString();
    private Store store;
    private Object member;

    /** A member 10 weeks pregnant (as GET_BABYS leaves MyApplication.fetus) with one pregnancy record of today. */
    @Before
    public void setUp() {
        store = StandIn.server().store;
        member = StandIn.signIn("1390008" + String.format("%04d", ++phones)).get("serial");
        Map<String, Object> fetus = new HashMap<>();
        fetus.put("serial", "fetus-1");
        fetus.put("type", "怀孕期");
        // The due date is 280 - 70 = 210 days ahead, so 70 days, or 10 weeks 0 days, have passed;
        // the tests expect "10周0天" from this.
        fetus.put("predictTime", LocalDate.now().plusDays(280 - 70).toString());
        MyApplication.fetus = fetus;
        synchronized (store) {
            // Every test starts from this one parent record: no height, weight 52 and
            // circumference 80, shown as "52Kg" and "80cm".
            store.insert("hw_records", record("parent", "", "52", "80"));
        }
    }

    @After
    public void tearDown() {
        // MyApplication.fetus is static, so without this the fetus set in setUp would stay in
        // place for whatever runs next.
        MyApplication.fetus = null;
    }

    /**
     * Builds an hw_records row for this member, dated today at 09:30:00; an empty string marks a
     * measure the row does not have.
     */
    private Map<String, Object> record(String child, String height, String weight, String circumference) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("member", member);
        row.put("child", child);
        row.put("subTime", today + " 09:30:00");
        row.put("height", height);
        row.put("weight", weight);
        row.put("circumference", circumference);
        return row;
    }

    /**
     * Reads only this member's rows, so rows left by other tests' members are not counted.
     */
    private List<Map<String, Object>> stored() {
        synchronized (store) {
            return store.where("hw_records", "member", member);
        }
    }

    private MyPregnancyActivity open(Intent intent) {
        MyPregnancyActivity activity = Robolectric.buildActivity(MyPregnancyActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    private List<String> rows(MyPregnancyActivity activity) {
        // Visible texts of the record list in layout order, six per record: the date, the age,
        // then two label/value pairs.
        return Ui.texts(activity.findViewById(R.id.record_list_view));
    }

    private void fill(int id, String text) {
        ((EditText) Ui.popupView().findViewById(id)).setText(text);
    }

    @Test
    public void pregnancyAndGrowthRecordsAreListed() {
        // pregnancy mode, as the tool grids open it: no extras
        MyPregnancyActivity pregnancy = open(new Intent(RuntimeEnvironment.getApplication(), MyPregnancyActivity.class));
        assertEquals(Arrays.asList(today, "10周0天", "体重", "52Kg", "腹围", "80cm"), rows(pregnancy));

        synchronized (store) {
            // A growth record for child-7 with no circumference. The growth screen must list it
            // and leave out the parent record.
            store.insert("hw_records", record("child-7", "75", "9.5", ""));
        }
        // as the home card's growth button: the child's serial and birth
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPregnancyActivity.class);
        intent.putExtra("child", "child-7");
        // 14 months before today, shown as "1岁2个月" (12 + 2 months).
        intent.putExtra("childBirth", LocalDate.now().minusMonths(14).toString());
        MyPregnancyActivity growth = open(intent);
        assertEquals(Arrays.asList(today, "1岁2个月", "身高", "75cm", "体重", "9.5Kg"), rows(growth));
    }

    @Test
    public void addingARecordInThePopupAppendsIt() {
        MyPregnancyActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MyPregnancyActivity.class));
        Ui.tap(activity.findViewById(R.id.parent), "添加记录");
        assertEquals("添加记录", Ui.texts(Ui.popupView()).get(0));
        fill(R.id.weight_input, "53.5");
        fill(R.id.circumference_input, "82");
        Ui.tap(Ui.popupView(), "保存");
        assertEquals(2, stored().size());
        // Each record gives six texts, so the setUp record fills indexes 0-5 and the new record
        // fills 6-11.
        assertEquals(Arrays.asList(today, "10周0天", "体重", "53.5Kg", "腹围", "82cm"), rows(activity).subList(6, 12));
    }

    @Test
    public void editingARecordInThePopupReplacesIt() {
        MyPregnancyActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MyPregnancyActivity.class));
        // Tapping a row's weight text opens that record in the popup, filled with its stored
        // values.
        Ui.tap(activity.findViewById(R.id.record_list_view), "52Kg");
        assertEquals("编辑记录", Ui.texts(Ui.popupView()).get(0));
        assertEquals("52", ((EditText) Ui.popupView().findViewById(R.id.weight_input)).getText().toString());
        fill(R.id.weight_input, "52.8");
        Ui.tap(Ui.popupView(), "保存");
        // Still one row after saving, so the edit replaced the record; index 3 of the list is its
        // weight value.
        assertEquals(1, stored().size());
        assertEquals("52.8", stored().get(0).get("weight"));
        assertEquals("52.8Kg", rows(activity).get(3));
    }

    @Test
    public void deletingARecordAfterConfirmRemovesIt() {
        MyPregnancyActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MyPregnancyActivity.class));
        Ui.tap(activity.findViewById(R.id.record_list_view), "52Kg");
        Ui.tap(Ui.popupView(), "删除");
        Ui.confirm();
        assertTrue(stored().isEmpty());
        assertTrue(rows(activity).isEmpty());
    }

    @Test
    public void aRecordWithoutCircumferenceIsNotSent() {
        MyPregnancyActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MyPregnancyActivity.class));
        Ui.tap(activity.findViewById(R.id.parent), "添加记录");
        fill(R.id.weight_input, "53");
        Ui.tap(Ui.popupView(), "保存");
        // Only weight was filled in, so the toast appears and the store still holds just the setUp
        // record.
        assertEquals("请填写腹围或体重", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().size());
    }
}
