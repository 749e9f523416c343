package com.vellavex.app.checkup;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;
import com.vellavex.app.StandIn;
import com.vellavex.server.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Helpers for the CHECKUP tests: rows a list shows, a view by its text, rows put into the stand-in, a member's checkup. */
final class Screens {

    private Screens() {
    }

    /** The row views the list shows, laid out on a phone-sized screen. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The first view under root that shows exactly this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drops the member's rows of a stand-in table (state left by an earlier test). */
    static void clear(String table, Map<String, Object> member) {
        Store store = StandIn.server().store;
        synchronized (store) {
            store.table(table).removeIf(row -> String.valueOf(member.get("serial")).equals(String.valueOf(row.get("member"))));
        }
    }

    /** Puts a row into a stand-in table, as the backend would hold it. */
    static Map<String, Object> insert(String table, Map<String, Object> row) {
        Store store = StandIn.server().store;
        synchronized (store) {
            return store.insert(table, row);
        }
    }

    /**
     * A finished checkup of the member, as CheckupChildPlanActivity passes it on (`plan` extra: the reservation row
     * with `name` and `done` copied in), and its items as the clinic recorded them (item name, what it checks, result).
     */
    static Intent checkup(Map<String, Object> member, int payed, String result, String[]... items) {
        Map<String, Object> reserve = new LinkedHashMap<>();
        reserve.put("serial", StandIn.server().store.newSerial());
        reserve.put("projectName", "婴儿基础体检");
        reserve.put("projectContent", "身高体重、头围、视力筛查和血常规。");
        reserve.put("result", result);
        reserve.put("state", 4);
        reserve.put("assign", 1);
        reserve.put("payed", payed);
        reserve.put("name", reserve.get("projectName"));
        reserve.put("done", reserve.get("state"));
        for (int i = items.length - 1; i >= 0; i--) {
            String[] item = items[i];
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("reserve", reserve.get("serial"));
            row.put("member", member.get("serial"));
            row.put("itemName", item[0]);
            row.put("content", item[1]);
            row.put("result", item.length > 2 ? item[2] : null);
            insert("checkupResults", row);
        }
        return new Intent().putExtra("plan", MyGson.toJson(reserve));
    }
}
