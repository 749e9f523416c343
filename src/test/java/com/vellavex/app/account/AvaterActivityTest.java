/*
 * Drives the avatar screen for a signed-in member. Tapping the avatar starts a content picker with
 * request code 923, and the test hands back a small PNG as its result. The screen uploads the
 * picture to the server, and the save button then writes the upload's URL into the member record,
 * the app's login account and its LOGINED cache entry before it finishes with result 100. A save
 * pressed before any upload is refused and leaves the member's picture empty.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.AvaterActivity;
import com.vellavex.app.config.LoginAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AvaterActivityTest {

    private static final String PHONE = "13800040301";

    private AvaterActivity avater;
    private Map<String, Object> member;

    @Before
    public void setUp() {
        StandIn.server();
        // The tests read member again after later actions and expect its fields to follow the
        // server's updates, such as accountPic after a save.
        member = StandIn.signIn(PHONE);
        avater = Robolectric.buildActivity(AvaterActivity.class).setup().get();
    }

    /** Taps the avatar, picks a picture and waits for its upload; returns the stored upload. */
    private Map<String, Object> pickPicture() throws Exception {
        avater.findViewById(R.id.child_avater).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(avater).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(923, pick.requestCode);
        shadowOf(avater).receiveResult(pick.intent, Activity.RESULT_OK, Account.pickedPicture("avatar-40301.png"));
        // the screen logs the upload's answer once it has kept the URL
        Account.settleUntil(() -> !ShadowLog.getLogsForTag("图片上传转换结果").isEmpty());
        // The first row of the server's uploads table is taken as this pick's upload.
        return StandIn.server().store.table("uploads").get(0);
    }

    @Test
    public void pickedPictureIsUploadedAndServedBack() throws Exception {
        Map<String, Object> upload = pickPicture();

        assertNotNull(((android.widget.ImageView) avater.findViewById(R.id.child_avater)).getDrawable());
        String url = upload.get("uploadUrl").toString();
        // Fetching the stored URL proves the server hands back exactly the bytes that were picked.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Account.PNG, in.readAllBytes());
        }
    }

    @Test
    public void savingTheAvatarUpdatesTheAccountAndReturnsIt() throws Exception {
        String url = pickPicture().get("uploadUrl").toString();
        avater.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();

        assertEquals("头像已更新", ShadowToast.getTextOfLatestToast());
        assertEquals(url, member.get("accountPic"));
        assertEquals(url, MyApplication.mApp.getLoginAccount().getPrincipal().get("accountPic"));
        LoginAccount cached = (LoginAccount) MyApplication.mApp.mCache.getAsObject("LOGINED");
        assertEquals(url, cached.getPrincipal().get("accountPic"));
        assertTrue(avater.isFinishing());
        // 100 is the result code the screen sets for a saved avatar, with the URL under avaterUrl
        // for the caller.
        assertEquals(100, shadowOf(avater).getResultCode());
        assertEquals(url, shadowOf(avater).getResultIntent().getStringExtra("avaterUrl"));
    }

    @Test
    public void savingBeforeTheUploadIsDoneIsRefused() {
        avater.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();
        assertEquals("请等待图像上传完成！", ShadowToast.getTextOfLatestToast());
        assertFalse(avater.isFinishing());
        // No upload took place, so the member's picture is still the empty string.
        assertEquals("", member.get("accountPic"));
    }
}
