package com.vellavex.app.stores;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/** A store as the store lists hand it to the store screens (a GET_ORGANIZATIONS row, `cover` also in `covers`). */
final class Stores {

    static final String COVERS = "[{\"url\":\"https://app.example/static/org/o2.jpg\"},"
            + "{\"url\":\"https://app.example/static/org/o2b.jpg\"}]";

    private Stores() {
    }

    static Map<String, Object> store(String serial, String name) {
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("serial", serial);
        store.put("name", name);
        store.put("score", 4.6);
        store.put("workTime", "09:00-21:00");
        store.put("address", "杭州市拱墅区湖墅南路12号");
        store.put("county", "拱墅区");
        store.put("nature", "民营");
        store.put("pic", "https://app.example/static/org/o2.jpg");
        store.put("active", 1);
        store.put("remark", "产后修复、婴儿游泳");
        store.put("contactNumber", "0571-88005678");
        store.put("lat", 30.295);
        store.put("lng", 120.15);
        store.put("distance", 1500);
        store.put("url", "/org/" + serial + ".html");
        store.put("cover", COVERS);
        store.put("covers", COVERS);
        return store;
    }

    static Intent intent(Class<?> screen, Map<String, Object> store) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("store", MyGson.toJson(store));
    }

    /** Row `position` of a list, laid out as on screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps row `position` of a list as a finger would: on the row's `parent` view, else the row. */
    static void clickItem(RecyclerView list, int position) {
        View row = row(list, position);
        View parent = row.findViewById(com.vellavex.app.R.id.parent);
        (parent != null ? parent : row).performClick();
    }

    /**
     * A finger's tap. ButterKnife's bound clicks are debounced: a click turns them off until the main looper
     * runs the turn-on it posted, which a test that ended before its looper ran may have dropped. A user's
     * next tap comes after that turn-on, so it is done first; the looper then runs what the tap posted.
     */
    static void tap(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The texts of all TextViews under a view, one per line. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
