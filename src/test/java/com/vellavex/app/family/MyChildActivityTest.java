/*
 * Robolectric tests for the list of a member's children, built from MyApplication.childs. Setup
 * stores two children for a new member, in both the table and the cache, and then opens the
 * screen. The tests check the age, region and phone shown for each row, that tapping a row or 添加用户
 * opens the profile screen with or without the child's JSON, and that a confirmed delete removes
 * the child from the table, the cache and the list.
 */
package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.child.ChildActivity;
import com.vellavex.app.activity.member.child.MyChildActivity;
import com.vellavex.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyChildActivityTest {

    /**
     * Makes each test's sign-in phone number unique within this class, as in the other screen
     * tests.
     */
    private static int phones = 0;
    private Store store;
    private Object member;
    private MyChildActivity activity;

    /** A member with two children, held in MyApplication.childs as MainActivity's GET_BABYS leaves them. */
    @Before
    public void setUp() {
        store = StandIn.server().store;
        member = StandIn.signIn("1390012" + String.format("%04d", ++phones)).get("serial");
        MyApplication.childs = new LinkedList<>();
        // The birth date is the 1st of the month seven months back, so the age reads 7个月 plus
        // today's day of month minus one; on the 15th it reads 7个月14天.
        child("张乐乐", "男", LocalDate.now().withDayOfMonth(1).minusMonths(7).toString());
        // With birth three years and two months back, the age reads 3岁2个月 with no days part.
        child("张甜甜", "女", LocalDate.now().withDayOfMonth(1).minusYears(3).minusMonths(2).toString());
        activity = Robolectric.buildActivity(MyChildActivity.class).setup().get();
        StandIn.settle();
    }

    /**
     * Stores the child for the member and adds a JSON-copied map of the same row to the cache; the
     * screen lists the cache, while deletes are checked in the table.
     */
    private void child(String name, String gender, String birth) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("member", member);
        row.put("type", "育儿期");
        row.put("avater", "");
        row.put("name", name);
        row.put("birth", birth);
        row.put("gender", gender);
        row.put("region", "[\"四川省\",\"成都市\",\"武侯区\"]");
        row.put("phone", "13800001111");
        synchronized (store) {
            store.insert("children", row);
        }
        MyApplication.childs.add(MyGson.fromJson(MyGson.toJson(row)));
    }

    private List<String> rows() {
        return Ui.texts(activity.findViewById(R.id.baby_list_view));
    }

    @Test
    public void myUsersAreListed() {
        // Each child gives four texts: name, age, region as province and city with the district
        // left out, and phone.
        assertEquals(List.of("张乐乐", "7个月" + (LocalDate.now().getDayOfMonth() - 1) + "天", "四川省成都市", "13800001111", "张甜甜", "3岁2个月", "四川省成都市", "13800001111"), rows());
    }

    @Test
    public void openingAUserShowsItsProfile() {
        Ui.tap(activity.findViewById(R.id.baby_list_view), "张甜甜");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("张甜甜", MyGson.fromJson(intent.getStringExtra("child")).get("name"));
    }

    @Test
    public void addingAUserOpensAnEmptyProfile() {
        Ui.tap(activity.findViewById(R.id.sub_btn), "添加用户");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getStringExtra("child"));
    }

    @Test
    public void deletingAUserAfterConfirmRemovesIt() {
        // The remove button is looked up inside the row that shows 张乐乐, and the confirm dialog
        // must be accepted before anything is deleted.
        Ui.click(Ui.row(activity.findViewById(R.id.baby_list_view), "张乐乐").findViewById(R.id.item_remove));
        Ui.confirm();
        synchronized (store) {
            assertEquals(1, store.where("children", "member", member).size());
        }
        assertFalse(rows().contains("张乐乐"));
        // The delete also takes the child out of the shared cache, leaving only 张甜甜.
        assertEquals(1, MyApplication.childs.size());
        assertEquals("张甜甜", MyApplication.childs.get(0).get("name"));
        assertTrue(rows().contains("张甜甜"));
    }
}
