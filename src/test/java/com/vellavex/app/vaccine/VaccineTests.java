package com.vellavex.app.vaccine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.vaccine.HospitalActivity;
import com.vellavex.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/** Helpers shared by the VACCINE tests. */
final class VaccineTests {

    private VaccineTests() {
    }

    /** Starts the stand-in (StandIn.server(), which also lets ButterKnife's clicks through again). */
    static void start() {
        StandIn.server();
    }

    /** Taps a view, then lets the app run what the tap started (as the time between two taps does). */
    static void tap(View view) {
        view.performClick();
        StandIn.settle();
    }

    static Store store() {
        return StandIn.server().store;
    }

    /** A child of the member, stored on the stand-in and listed in MyApplication.childs as GET_BABYS leaves it. */
    static Map<String, Object> child(Map<String, Object> member, String name, String birth) {
        Map<String, Object> child = new LinkedHashMap<>();
        child.put("member", member.get("serial"));
        child.put("name", name);
        child.put("birth", birth);
        child.put("avater", "");
        child.put("phone", member.get("phone"));
        synchronized (store()) {
            store().insert("children", child);
        }
        MyApplication.childs = new LinkedList<>();
        MyApplication.childs.add(MyGson.fromJson(MyGson.toJson(child)));
        return child;
    }

    /** A reservation of the member at unit 2001 in a slot of that day and time, stored as a booking leaves it. */
    static Map<String, Object> reserve(Map<String, Object> member, int state, String day, String time) {
        Map<String, Object> reserve = new LinkedHashMap<>();
        Map<String, Object> slot = new LinkedHashMap<>();
        synchronized (store()) {
            slot.put("serial", "2001-" + day + "-" + time);
            slot.put("org", "2001");
            slot.put("day", day);
            slot.put("time", time);
            slot.put("full", 5);
            slot.put("reservation", 1);
            slot.put("cancel", 0);
            store().insert("timeTabs", slot);
            reserve.put("member", member.get("serial"));
            reserve.put("type", 0);
            reserve.put("state", state);
            reserve.put("number", "YY" + day.replace("-", "") + store().newSerial());
            reserve.put("child", "c" + member.get("serial"));
            reserve.put("childName", "小桃");
            reserve.put("unit", "2001");
            reserve.put("unitName", "阳光社区卫生服务中心");
            reserve.put("unitAddress", "杭州市西湖区文三路128号");
            reserve.put("time", slot.get("serial"));
            reserve.put("appointment", day + " " + time);
            reserve.put("vaccine", "vc01");
            reserve.put("vaccineName", "乙肝疫苗");
            store().insert("reserves", reserve);
        }
        return reserve;
    }

    /** A dose of the child's plan, given on that day, as the plan keeps it. */
    static Map<String, Object> givenDose(Map<String, Object> child, String vaccine, String name, int dose, String day) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("member", child.get("member"));
        row.put("child", child.get("serial"));
        row.put("vaccine", vaccine);
        row.put("vaccineName", name);
        row.put("vaccineType", "一类");
        row.put("dose", dose);
        row.put("sumDose", 3);
        row.put("state", 4);
        row.put("serviceTime", day);
        synchronized (store()) {
            store().insert("vaccineDoses", row);
        }
        return row;
    }

    /** HospitalActivity, run with the Intent a screen started it with, selects the unit of that name for the screen. */
    static void pickUnit(Activity caller, Intent picker, String name) {
        Activity hospital = Robolectric.buildActivity(HospitalActivity.class, picker).setup().get();
        RecyclerView list = laidOut(hospital.findViewById(R.id.hospital_list_view));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (button(list.getChildAt(i), name) != null) {
                list.getChildAt(i).findViewById(R.id.select).performClick();
            }
        }
        shadowOf(caller).receiveResult(picker, shadowOf(hospital).getResultCode(), shadowOf(hospital).getResultIntent());
        StandIn.settle();
    }

    /** Settles, then lets the main looper draw (layout passes run on frame callbacks). */
    static void draw() {
        StandIn.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandIn.settle();
    }

    /** The popup window shown last. */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lays a list out in full (as scrolling through it would show every row). */
    static RecyclerView laidOut(RecyclerView list) {
        draw();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    /** The item view at a position of a list. */
    static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a list shows. */
    static String list(RecyclerView list) {
        return texts(laidOut(list));
    }

    /** The button (or other text view) under a view that shows this text. */
    static View button(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All texts shown under a view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
