package com.vellavex.app.checkup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.StandIn;
import com.vellavex.server.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers for the CHECKUP tests: rows a list shows, a view by its text, rows put into the stand-in. */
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
}
