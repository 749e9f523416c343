package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.child.ChildActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChildActivityTest {

    /**
     * Counts up across the tests in this class so that each sign-in uses a phone number no earlier
     * test has used.
     */
    private static int phones = 0;
    private Store store;
    private Object member;
    private String phone;

    @Before
    public void setUp() {
        store = StandIn.server().store;
        // The counter is zero-padded to four digits. For example, the first test gets 13900110001
        // and the second gets 13900110002.
        phone = "1390011" + String.format("%04d", ++phones);
        member = StandIn.signIn(phone).get("serial");
        // The cache is static and outlives a single test, so it is replaced here; index 0 in the
        // assertions can then only be this test's child.
        MyApplication.childs = new LinkedList<>();
    }

    /**
     * Reads this member's rows from the "children" table while holding the store's monitor, the
     * same lock the inserts in these tests take.
     */
    private List<Map<String, Object>> stored() {
        synchronized (store) {
            return store.where("children", "member", member);
        }
    }

    /**
     * Runs the activity through setup and then settles pending work, so any loading done at start
     * has finished before the test touches views.
     */
    private ChildActivity open(Intent intent) {
        ChildActivity activity = Robolectric.buildActivity(ChildActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    @Test
    public void addingAUserStoresItAndJoinsTheChildren() {
        // as MyChildActivity's 添加用户 and the home card's add-user: no extras
        ChildActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChildActivity.class));
        assertEquals(phone, ((TextView) activity.findViewById(R.id.child_phone)).getText().toString());
        ((EditText) activity.findViewById(R.id.child_name)).setText("王小宝");
        Ui.tap(activity.findViewById(R.id.parent), "选择生日");
        Ui.pickDate(2024, 3, 8);
        // Confirming the region dialog without moving any wheel leaves its starting choice, which
        // the next assertion shows as 云南省 昆明市 五华区.
        Ui.click(activity.findViewById(R.id.child_region));
        Ui.tap(Ui.dialogView(), "确认");
        assertEquals("云南省 昆明市 五华区", ((TextView) activity.findViewById(R.id.child_region)).getText().toString());
        Ui.tap(activity.findViewById(R.id.parent), "保存");

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Map<String, Object> child = stored().get(0);
        assertEquals("王小宝", child.get("name"));
        assertEquals("2024-03-08", child.get("birth"));
        // No gender was chosen in this test, so 男 is the value the screen saves by default.
        assertEquals("男", child.get("gender"));
        // The region is stored as a JSON array of the three names, while the label shows them
        // joined by spaces.
        assertEquals("[\"云南省\",\"昆明市\",\"五华区\"]", child.get("region"));
        assertEquals(phone, child.get("phone"));
        assertEquals(child.get("serial"), MyApplication.childs.get(0).get("serial"));
        // The child added to the cache also gets checked set to false.
        assertEquals(false, MyApplication.childs.get(0).get("checked"));
    }

    @Test
    public void editingAUserKeepsHerGenderAndUpdatesTheCachedChild() {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("member", member);
        row.put("type", "育儿期");
        row.put("avater", "");
        row.put("name", "李朵朵");
        row.put("birth", "2023-09-01");
        row.put("gender", "女");
        row.put("idcard", "");
        row.put("region", "[\"广东省\",\"广州市\",\"天河区\"]");
        row.put("phone", phone);
        synchronized (store) {
            store.insert("children", row);
        }
        // A JSON round trip makes a separate map with the same fields. Because this exact map goes
        // into the cache, the checks on it below only pass if the screen changes the cached entry
        // in place rather than replacing it.
        Map<String, Object> cached = MyGson.fromJson(MyGson.toJson(row));
        MyApplication.childs.add(cached);

        // as MyChildActivity's row tap: the child as JSON
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildActivity.class).putExtra("child", MyGson.toJson(row));
        ChildActivity activity = open(intent);
        assertEquals("广东省 广州市 天河区", ((TextView) activity.findViewById(R.id.child_region)).getText().toString());
        ((EditText) activity.findViewById(R.id.child_name)).setText("李朵");
        Ui.tap(activity.findViewById(R.id.parent), "保存");

        assertTrue(activity.isFinishing());
        assertEquals("李朵", stored().get(0).get("name"));
        assertEquals("女", stored().get(0).get("gender"));
        assertEquals("李朵", cached.get("name"));
        assertEquals("女", cached.get("gender"));
    }

    @Test
    public void pickedAvatarIsUploadedAndSavedWithTheUser() throws Exception {
        ChildActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChildActivity.class));
        activity.findViewById(R.id.child_avater).performClick();
        // Tapping the avatar starts a picker for result with request code 923; the test answers
        // that request by hand below.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(923, pick.requestCode);
        File picture = new File(activity.getFilesDir(), "child-avatar.png");
        // Writes the embedded bytes to child-avatar.png in the app's files directory so a file URI
        // can be returned as the picked image.
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // Delivers RESULT_OK with the file's URI as if the picker had returned it, which starts
        // the upload.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the screen logs the upload's answer once it has kept the URL
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("图像上传转换结果").isEmpty(); i++) {
            // Settling is repeated, at most 100 times, until the 图像上传转换结果 log tag appears; the
            // limit keeps the test from hanging if it never does.
            StandIn.settle();
        }

        ((EditText) activity.findViewById(R.id.child_name)).setText("赵小米");
        Ui.tap(activity.findViewById(R.id.parent), "选择生日");
        Ui.pickDate(2024, 5, 20);
        Ui.click(activity.findViewById(R.id.child_region));
        Ui.tap(Ui.dialogView(), "确认");
        Ui.tap(activity.findViewById(R.id.parent), "保存");

        assertTrue(activity.isFinishing());
        String url = stored().get(0).get("avater").toString();
        // The saved avatar must be a URL under Constants.UPLOAD_IMAGE, and the cached child must
        // hold the same string.
        assertTrue(url.startsWith(Constants.UPLOAD_IMAGE + "/"));
        assertEquals(url, MyApplication.childs.get(0).get("avater"));
    }

    @Test
    public void aUserWithoutRegionIsNotSent() {
        ChildActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChildActivity.class));
        ((EditText) activity.findViewById(R.id.child_name)).setText("王小宝");
        Ui.tap(activity.findViewById(R.id.parent), "选择生日");
        Ui.pickDate(2024, 3, 8);
        Ui.tap(activity.findViewById(R.id.parent), "保存");
        // With a name and birth date but no region, saving stops with this toast, stores nothing
        // and keeps the screen open.
        assertEquals("请选择户籍所在地", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
