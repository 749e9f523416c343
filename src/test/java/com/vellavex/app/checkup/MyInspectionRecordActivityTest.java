/*
 * Checks the list of a member's archived check sheets. archive() puts a sheet straight into the
 * StandIn server's store, open() builds the list and keeps its controller so tests can pause and
 * resume it, and the tests read rows, page with onLoadMore, and tap rows, pictures and the add
 * button. The list shows only the signed-in member's sheets, newest first, and reloads from the
 * first page on resume. Each row title is the submit day, followed by the pregnancy week on that
 * day when MyApplication.fetus holds a due date.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.InspectionPubActivity;
import com.vellavex.app.activity.member.MyInspectionRecordActivity;
import com.vellavex.app.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyInspectionRecordActivityTest {

    private Map<String, Object> member;
    /**
     * Held so that tests can pause and resume the same activity that open() returned.
     */
    private ActivityController<MyInspectionRecordActivity> controller;

    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn("13900070021");
        Screens.clear("inspectionArchives", member);
    }

    /** A check sheet the member archived earlier, with these pictures. */
    static Map<String, Object> archive(Map<String, Object> member, String projects, String... pics) {
        // Each picture name becomes an entry whose img and url both point under Constants.HOST +
        // "/upload/"; with no names, the sheet gets an empty picture list.
        Map<String, Object>[] list = new Map[pics.length];
        for (int i = 0; i < pics.length; i++) {
            list[i] = new LinkedHashMap<>();
            list[i].put("img", Constants.HOST + "/upload/" + pics[i]);
            list[i].put("url", Constants.HOST + "/upload/" + pics[i]);
            list[i].put("name", pics[i]);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("member", member.get("serial"));
        // Every sheet gets the same submit time, so the week-count test can trace its result from
        // this one fixed day.
        row.put("subTime", "2026-11-20 09:30:00");
        row.put("projects", projects);
        row.put("pics", MyGson.toJson(list));
        // The returned map is the row as stored, and the tap test reads its serial from it.
        return Screens.insert("inspectionArchives", row);
    }

    private MyInspectionRecordActivity open() {
        controller = Robolectric.buildActivity(MyInspectionRecordActivity.class).setup();
        StandIn.settle();
        return controller.get();
    }

    private static RecyclerView list(MyInspectionRecordActivity activity) {
        return activity.findViewById(R.id.record_list_view);
    }

    @Test
    public void browsesMyArchivedSheetsAndReloadsOnResume() {
        archive(member, "血常规、尿常规", "a.jpg");
        // Another member's sheet is stored too and must not be counted in the list below.
        archive(StandIn.signIn("13900070022"), "别人的存档");
        StandIn.signIn("13900070021");
        MyInspectionRecordActivity activity = open();
        View row = Screens.rows(list(activity)).get(0);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertTrue(Screens.text(row, R.id.item_title).startsWith("2026-11-20"));
        assertEquals("血常规、尿常规", Screens.text(row, R.id.item_digest));

        archive(member, "B超", "b.jpg");
        // Pausing and resuming the same activity must reload the list, picking up the sheet added
        // after the first load and showing it first.
        controller.pause().resume();
        StandIn.settle();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("B超", Screens.text(Screens.rows(list(activity)).get(0), R.id.item_digest));
    }

    @Test
    public void titleCountsThePregnancyWeekFromTheDueDate() {
        archive(member, "B超");
        // fetus is a static that is read when the list opens, so it is set before open() and
        // cleared right after, once the title has already been rendered.
        MyApplication.fetus = new LinkedHashMap<>();
        MyApplication.fetus.put("predictTime", "2027-02-19");
        MyInspectionRecordActivity activity = open();
        MyApplication.fetus = null;
        // The submit day falls 91 days before the due date, so 280 − 91 = 189 days of pregnancy,
        // shown as 27 weeks 0 days.
        assertEquals("2026-11-20 孕27周0天", Screens.text(Screens.rows(list(activity)).get(0), R.id.item_title));
    }

    @Test
    public void resumingAfterLoadMoreReloadsFromTheFirstPage() {
        for (int i = 0; i < 16; i++) {
            archive(member, "第" + i + "次");
        }
        MyInspectionRecordActivity activity = open();
        // Sixteen sheets load as 15 at first, and one load-more call adds the remaining one.
        assertEquals(15, list(activity).getAdapter().getItemCount());
        activity.onLoadMore((RefreshLayout) activity.findViewById(R.id.refreshLayout));
        StandIn.settle();
        assertEquals(16, list(activity).getAdapter().getItemCount());

        controller.pause().resume();
        StandIn.settle();
        // Resuming drops the second page and shows the first 15 again, newest first, so 第15次, the
        // last one inserted, is on top.
        assertEquals(15, list(activity).getAdapter().getItemCount());
        assertEquals("第15次", Screens.text(Screens.rows(list(activity)).get(0), R.id.item_digest));
    }

    @Test
    public void tappingASheetOpensItForEditing() {
        Map<String, Object> sheet = archive(member, "唐氏筛查", "a.jpg");
        MyInspectionRecordActivity activity = open();
        Screens.rows(list(activity)).get(0).findViewById(R.id.parent).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InspectionPubActivity.class.getName(), started.intent.getComponent().getClassName());
        // Tapping a sheet starts the editor for a result with request code 245, passing the sheet
        // as JSON in the myInspection extra.
        assertEquals(245, started.requestCode);
        assertEquals(sheet.get("serial"), MyGson.fromJson(started.intent.getStringExtra("myInspection")).get("serial"));
    }

    @Test
    public void addButtonOpensAnEmptyEditor() {
        MyInspectionRecordActivity activity = open();
        activity.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InspectionPubActivity.class.getName(), started.getComponent().getClassName());
        // The add button passes no myInspection extra, so the editor opens empty.
        assertFalse(started.hasExtra("myInspection"));
    }

    @Test
    public void tappingAPictureShowsTheSheetsPictures() {
        archive(member, "大排畸B超", "a.jpg", "b.jpg");
        MyInspectionRecordActivity activity = open();
        RecyclerView pics = Screens.rows(list(activity)).get(0).findViewById(R.id.pic_list_view);
        // Tapping the second picture opens a popup whose pager holds all of the sheet's pictures,
        // not only the one tapped.
        Screens.rows(pics).get(1).findViewById(R.id.parent).performClick();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(2, ((ViewPager) popup.getContentView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }
}
