/*
 * Robolectric tests of the MyPrepareActivity checklist and of the MyPreparePlusActivity form that
 * adds items to it. setUp signs in a new member and opens the checklist. The tests tick, expand
 * and add items, then read the open and done lists, the percent label and the stored
 * prepare_records rows. Adding an item crosses two activities: the checklist starts the form, the
 * test drives the form directly, then passes its result back to the checklist with receiveResult.
 */
package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.MyPrepareActivity;
import com.vellavex.app.activity.member.MyPreparePlusActivity;
import com.vellavex.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class MyPrepareActivityTest {

    /**
     * Raised before each sign-in, so each test gets its own member and its own checklist rows.
     */
    private static int phones = 0;
    private Store store;
    private Object member;
    private MyPrepareActivity activity;

    /** A member whose checklist starts as the standard one; the screen opened as the tool grids open it. */
    @Before
    public void setUp() {
        store = StandIn.server().store;
        member = StandIn.signIn("1390009" + String.format("%04d", ++phones)).get("serial");
        activity = Robolectric.buildActivity(MyPrepareActivity.class).setup().get();
        StandIn.settle();
    }

    /**
     * Keeps only the seven known item names from the list's visible texts and joins them with
     * commas in layout order, so tags, amounts and details do not affect the result.
     */
    private String names(int list) {
        return String.join(",", Ui.texts(activity.findViewById(list)).stream()
                .filter(t -> Arrays.asList("产妇卫生巾", "哺乳文胸", "吸奶器", "纸尿裤", "奶瓶", "婴儿湿巾", "待产包收纳袋").contains(t))
                .toArray(String[]::new));
    }

    private Map<String, Object> stored(String name) {
        synchronized (store) {
            // get() throws when this member has no row with that name, which fails the test at
            // that point.
            return store.where("prepare_records", "member", member).stream().filter(r -> name.equals(r.get("name"))).findFirst().get();
        }
    }

    private String percent() {
        return ((TextView) activity.findViewById(R.id.percent)).getText().toString();
    }

    @Test
    public void checklistShowsOpenItemsOfEachTab() {
        assertEquals("产妇卫生巾,哺乳文胸,吸奶器", names(R.id.record_list_view));
        assertEquals("0.0%", percent());
        // A row's texts in order are the name, its tag and its amount; the 吸奶器 row shows no amount
        // text.
        assertEquals(Arrays.asList("产妇卫生巾", "必备", "3包"), Ui.texts(Ui.row(activity.findViewById(R.id.record_list_view), "产妇卫生巾")));
        assertEquals(Arrays.asList("吸奶器", "视情况而定"), Ui.texts(Ui.row(activity.findViewById(R.id.record_list_view), "吸奶器")));

        Ui.tap(activity.findViewById(R.id.topbar), "宝宝用品");
        assertEquals("纸尿裤,奶瓶,婴儿湿巾", names(R.id.record_list_view));
    }

    @Test
    public void tickingAnItemMovesItToTheDoneListAndBack() {
        Ui.click(Ui.row(activity.findViewById(R.id.record_list_view), "哺乳文胸").findViewById(R.id.item_icon));
        assertEquals("产妇卫生巾,吸奶器", names(R.id.record_list_view));
        assertEquals("哺乳文胸", names(R.id.done_list_view));
        // One of the tab's three items is ticked: 1 / 3 is shown as "33.3%".
        assertEquals("33.3%", percent());
        assertEquals(1, ((Number) stored("哺乳文胸").get("state")).intValue());

        Ui.click(Ui.row(activity.findViewById(R.id.done_list_view), "哺乳文胸").findViewById(R.id.item_icon));
        // An unticked item returns to the front of the open list, not to its earlier place.
        assertEquals("哺乳文胸,产妇卫生巾,吸奶器", names(R.id.record_list_view));
        // Once the done list is empty, its "已准备" heading is no longer visible.
        assertFalse(Ui.texts(activity.findViewById(R.id.parent)).contains("已准备"));
        assertEquals(0, ((Number) stored("哺乳文胸").get("state")).intValue());
    }

    @Test
    public void tappingAnItemShowsItsDetails() {
        // texts() skips views that are not visible, so the detail line only counts while the row
        // is expanded; a second tap collapses it.
        assertFalse(Ui.texts(activity.findViewById(R.id.record_list_view)).contains("前开扣设计，方便哺乳"));
        Ui.tap(activity.findViewById(R.id.record_list_view), "哺乳文胸");
        assertTrue(Ui.texts(activity.findViewById(R.id.record_list_view)).contains("前开扣设计，方便哺乳"));
        Ui.tap(activity.findViewById(R.id.record_list_view), "哺乳文胸");
        assertFalse(Ui.texts(activity.findViewById(R.id.record_list_view)).contains("前开扣设计，方便哺乳"));
    }

    @Test
    public void anAddedItemJoinsTheOpenList() {
        Ui.tap(activity.findViewById(R.id.plus_prepare), "添加用品");
        Intent plus = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPreparePlusActivity.class.getName(), plus.getComponent().getClassName());
        // The form was started from the first tab, so it is told the item is for "mother".
        assertEquals("mother", plus.getStringExtra("type"));

        MyPreparePlusActivity form = Robolectric.buildActivity(MyPreparePlusActivity.class, plus).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("待产包收纳袋");
        ((EditText) form.findViewById(R.id.amount_input)).setText("1");
        ((EditText) form.findViewById(R.id.desc_input)).setText("住院时装证件和衣物");
        Ui.tap(form.findViewById(R.id.sub_btn), "保存");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The form finishes with result code 12 and a result intent, and both are handed to the
        // checklist below.
        assertEquals(12, shadowOf(form).getResultCode());

        shadowOf(activity).receiveResult(plus, 12, shadowOf(form).getResultIntent());
        StandIn.settle();
        // The new item joins the end of the open list and stays unticked.
        assertEquals("产妇卫生巾,哺乳文胸,吸奶器,待产包收纳袋", names(R.id.record_list_view));
        assertEquals("", names(R.id.done_list_view));
    }

    @Test
    public void anItemWithoutANameIsRefused() {
        // The form is built directly with type "baby", without the checklist starting it.
        Intent plus = new Intent(activity, MyPreparePlusActivity.class).putExtra("type", "baby");
        MyPreparePlusActivity form = Robolectric.buildActivity(MyPreparePlusActivity.class, plus).setup().get();
        ((EditText) form.findViewById(R.id.amount_input)).setText("2");
        Ui.tap(form.findViewById(R.id.sub_btn), "保存");
        assertEquals("请填写物品名称", ShadowToast.getTextOfLatestToast());
        // When input is refused, the form stays open.
        assertFalse(form.isFinishing());
    }
}
