/*
 * Robolectric tests of two tool popups, GrowthToolsPopupWindow and ToolsPopupWindow, shown over
 * the decor view of a plain Activity. Both report the user's choice through the handler given to
 * their constructor. The test handler turns each message into a string, so a test can compare the
 * whole sequence of messages sent. The asserted taps show that a choice dismisses the popup, so
 * the tests show it again before each tap.
 */
package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.widgets.GrowthToolsPopupWindow;
import com.vellavex.app.widgets.ToolsPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** Nothing in the app shows these popups: a host activity shows them with its handler, as their constructors ask. */
@RunWith(RobolectricTestRunner.class)
public class ToolsPopupsTest {

    private final List<String> messages = new ArrayList<>();
    /**
     * Runs on the main looper. Each message becomes its what code, followed by a space and the
     * state string when the data bundle has a "state" key.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what + (msg.getData().containsKey("state") ? " " + msg.getData().getString("state") : ""));
        }
    };
    private View host;

    @Before
    public void setUp() {
        StandIn.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = activity.getWindow().getDecorView();
    }

    @Test
    public void growthToolShortcutsReportTheirTool() {
        GrowthToolsPopupWindow popup = new GrowthToolsPopupWindow(host.getContext(), handler);
        popup.showAtLocation(host, Gravity.NO_GRAVITY, 0, 0);
        Ui.tap(Ui.popupView(), "身高体重");
        assertFalse(popup.isShowing());
        popup.showAtLocation(host, Gravity.NO_GRAVITY, 0, 0);
        Ui.tap(Ui.popupView(), "大事记");
        popup.showAtLocation(host, Gravity.NO_GRAVITY, 0, 0);
        Ui.tap(Ui.popupView(), "相册");
        // One message per tap, in tap order: 身高体重 sends 502, 大事记 501 and 相册 500.
        assertEquals(List.of("502", "501", "500"), messages);
    }

    @Test
    public void pickingAStateCachesItAndMovesTheMark() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        StandIn.signIn("13900140001");
        LinkedList<Map> states = new LinkedList<>();
        states.add(state("育儿期", "1101", true));
        states.add(state("怀孕期", "1102", false));
        ToolsPopupWindow popup = new ToolsPopupWindow(host.getContext(), app, handler, states);
        popup.showAtLocation(host, Gravity.NO_GRAVITY, 0, 0);
        StandIn.settle();

        Ui.tap(Ui.popupView().findViewById(R.id.menu_list_view), "怀孕期");
        // The pick is cached under "STATE_CHOOICE" as the state's 怀孕期 text and its serial, joined
        // by "_".
        assertEquals("怀孕期_1102", app.mCache.getAsString("STATE_CHOOICE"));
        // The handler receives code 200 with the picked map's JSON as its state.
        assertEquals("200 " + MyGson.toJson(states.get(1)), messages.get(0));
        assertFalse(popup.isShowing());
        popup.showAtLocation(host, Gravity.NO_GRAVITY, 0, 0);
        StandIn.settle();
        View list = Ui.popupView().findViewById(R.id.menu_list_view);
        // When the popup is shown again, the marks follow the new pick: selected_check on 怀孕期 and
        // check on 育儿期.
        assertEquals(R.drawable.selected_check, mark(Ui.row(list, "怀孕期")));
        assertEquals(R.drawable.check, mark(Ui.row(list, "育儿期")));

        Ui.tap(Ui.popupView(), "搜索");
        popup.showAtLocation(host, Gravity.NO_GRAVITY, 0, 0);
        Ui.click(Ui.popupView().findViewById(R.id.home_message));
        // Messages 1 and 2 come from the search tap (101) and the home_message click (102).
        assertEquals(List.of("101", "102"), messages.subList(1, 3));
    }

    /**
     * name and type hold the same text; checked marks the state that was picked before the test.
     */
    private static Map<String, Object> state(String name, String serial, boolean checked) {
        Map<String, Object> state = new HashMap<>();
        state.put("name", name);
        state.put("type", name);
        state.put("serial", serial);
        state.put("checked", checked);
        return state;
    }

    private static int mark(View row) {
        // The resource id the drawable was created from, read through its shadow, tells which mark
        // the row shows.
        return shadowOf(((ImageView) row.findViewById(R.id.item_arrow_right)).getDrawable()).getCreatedFromResId();
    }
}
