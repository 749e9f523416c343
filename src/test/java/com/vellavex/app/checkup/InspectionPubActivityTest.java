/*
 * Checks the editor for an archived check sheet, a text of check items plus pictures, in both of
 * its modes. Opened with no extras, it creates a new archive; opened from the archive list through
 * openFirstSheet, it edits or deletes that member's archive. Each test drives the screen as a user
 * would, then reads the member's inspectionArchives rows from the StandIn server's store with
 * archives(). setUp clears those rows first, so rows left by earlier tests do not change the
 * counts.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InspectionPubActivityTest {

    private Map<String, Object> member;

    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn("13900070031");
        Screens.clear("inspectionArchives", member);
    }

    private List<Map<String, Object>> archives() {
        return StandIn.server().store.where("inspectionArchives", "member", member.get("serial"));
    }

    /** Opens the member's first archived sheet from the archive list, as a user does. */
    private InspectionPubActivity openFirstSheet() {
        // Building the editor from the intent the list actually started, not a hand-made one,
        // gives it exactly the extras the list passes for a tapped row.
        MyInspectionRecordActivity records = Robolectric.buildActivity(MyInspectionRecordActivity.class).setup().get();
        StandIn.settle();
        Screens.rows((RecyclerView) records.findViewById(R.id.record_list_view)).get(0).findViewById(R.id.parent).performClick();
        return Robolectric.buildActivity(InspectionPubActivity.class,
                shadowOf(records).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void createsASheetArchiveWithAPhotoAndCloses() throws Exception {
        InspectionPubActivity pub = Robolectric.buildActivity(InspectionPubActivity.class).setup().get();
        // A new sheet has nothing to delete, so its delete button is hidden.
        assertEquals(View.GONE, pub.findViewById(R.id.remove_btn).getVisibility());
        RecyclerView gallery = pub.findViewById(R.id.gallery_list_view);
        // With no pictures yet, the gallery holds a single tile, and tapping it starts the picker
        // for a result with request code 923.
        Screens.rows(gallery).get(0).findViewById(R.id.parent).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(pub).getNextStartedActivityForResult();
        assertEquals(923, pick.requestCode);
        File photo = new File(pub.getFilesDir(), "sheet-70031.png");
        // A small PNG file is written to app storage and handed back below as the picker's data
        // URI.
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        shadowOf(pub).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The gallery may not grow on the first settle, so settle repeatedly until it holds two
        // items, capped at 100 rounds so the test cannot loop forever.
        for (int i = 0; i < 100 && gallery.getAdapter().getItemCount() < 2; i++) {
            StandIn.settle();
        }
        ((EditText) pub.findViewById(R.id.talk_content)).setText("血常规、NT检查");
        pub.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pub.isFinishing());
        assertEquals(1, archives().size());
        assertEquals("血常规、NT检查", archives().get(0).get("projects"));
        List<Map> pics = MyGson.fromJsonList(archives().get(0).get("pics").toString());
        assertEquals(1, pics.size());
        // The archived url must start with Constants.UPLOAD_IMAGE, so the archive keeps that path
        // and not the local file URI picked above.
        assertTrue(pics.get(0).get("url").toString().startsWith(Constants.UPLOAD_IMAGE + "/"));
    }

    @Test
    public void editsAnArchiveKeepingItsPicturesInOrder() {
        MyInspectionRecordActivityTest.archive(member, "唐氏筛查", "a.jpg", "b.jpg");
        InspectionPubActivity pub = openFirstSheet();
        EditText content = pub.findViewById(R.id.talk_content);
        assertEquals("唐氏筛查", content.getText().toString());
        // In edit mode the bottom submit button is hidden, and saving goes through the top bar's
        // 保存 button below.
        assertEquals(View.GONE, pub.findViewById(R.id.sub_btn).getVisibility());
        // Two stored pictures plus one more gallery item, matching the single item a new sheet
        // starts with.
        assertEquals(3, ((RecyclerView) pub.findViewById(R.id.gallery_list_view)).getAdapter().getItemCount());

        content.setText("唐氏筛查、尿常规");
        Screens.withText(pub.findViewById(R.id.topbar), "保存").performClick();
        StandIn.settle();

        assertTrue(pub.isFinishing());
        assertEquals(1, archives().size());
        assertEquals("唐氏筛查、尿常规", archives().get(0).get("projects"));
        List<Map> pics = MyGson.fromJsonList(archives().get(0).get("pics").toString());
        // The pictures must come back in the order they were archived, a before b.
        assertEquals("a.jpg", pics.get(0).get("name"));
        assertEquals("b.jpg", pics.get(1).get("name"));
    }

    @Test
    public void deletesAnArchiveAfterConfirming() {
        MyInspectionRecordActivityTest.archive(member, "糖耐量", "a.jpg");
        InspectionPubActivity pub = openFirstSheet();
        pub.findViewById(R.id.remove_btn).performClick();
        StandIn.settle();
        // Confirms the dialog that the delete button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();

        assertTrue(pub.isFinishing());
        assertTrue(archives().isEmpty());
    }

    @Test
    public void anEmptySheetIsRefusedAndTheFormStays() {
        InspectionPubActivity pub = Robolectric.buildActivity(InspectionPubActivity.class).setup().get();
        pub.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();

        // With no check items typed, the save is refused with a toast; the screen does not finish
        // and no archive is written.
        assertEquals("请填写检查项目", ShadowToast.getTextOfLatestToast());
        assertFalse(pub.isFinishing());
        assertTrue(archives().isEmpty());
    }
}
