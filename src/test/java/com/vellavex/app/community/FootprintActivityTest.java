/*
 * Tests the footprint list screen. setUp stores two actions rows for a fresh member. open()
 * launches FootprintActivity with the title extra and settles the first load. The tests check the
 * list's order and cache, the page a row opens, and that removing a row waits for the confirm
 * dialog.
 */
package com.vellavex.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.member.FootprintActivity;
import com.vellavex.app.http.Constants;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FootprintActivityTest {

    /**
     * older is inserted before newer, and the list shows newer first.
     */
    private Map<String, Object> older;
    private Map<String, Object> newer;

    @Before
    public void setUp() {
        StandIn.server();
        Map<String, Object> me = StandIn.signIn(Community.phone());
        older = Community.action(me, "宝宝辅食第一口吃什么", "/post/6001");
        newer = Community.action(me, "周末带娃去公园", "/post/6003");
    }

    private FootprintActivity open() {
        // MineFragment menu 7 passes the title
        Intent intent = new Intent(MyApplication.mApp, FootprintActivity.class).putExtra("title", "我的足迹");
        FootprintActivity activity = Robolectric.buildActivity(FootprintActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    private static String title(FootprintActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.article_list_view);
        return ((TextView) Community.row(list, position).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void myFootprintsAreListedNewestFirstAndCached() {
        FootprintActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.article_list_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("周末带娃去公园", title(activity, 0));
        assertEquals("宝宝辅食第一口吃什么", title(activity, 1));
        // The loaded list is also cached under CACHE_FOOT.
        assertTrue(activity.mCache.getAsString(Constants.CACHE_FOOT).contains("周末带娃去公园"));
    }

    @Test
    public void openingAFootprintShowsItsPage() {
        FootprintActivity activity = open();
        // Row 1 is the older footprint. Opening it starts QMUIWebActivity with the footprint's
        // name as title and ARTICLE_ROOT_URL plus its resource as url.
        Community.row(activity.findViewById(R.id.article_list_view), 1).findViewById(R.id.parent).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QMUIWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("宝宝辅食第一口吃什么", next.getStringExtra("title"));
        assertEquals(Constants.ARTICLE_ROOT_URL + "/post/6001", next.getStringExtra("url"));
    }

    @Test
    public void aFootprintIsDeletedOnlyAfterConfirming() {
        FootprintActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.article_list_view);
        Community.row(list, 0).findViewById(R.id.item_remove).performClick();
        // Answering 取消 keeps both rows and the stored action. Only the positive answer removes the
        // row from the list and the store.
        Community.answer(false);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(Community.find("actions", newer.get("serial")));

        Community.row(list, 0).findViewById(R.id.item_remove).performClick();
        Community.answer(true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("宝宝辅食第一口吃什么", title(activity, 0));
        assertNull(Community.find("actions", newer.get("serial")));
    }
}
