/*
 * Robolectric smoke test of app start. It checks that MyApplication set its static instance, its
 * Gson and a working cache, and that it loaded the emoticon ids. It also checks that the IM client
 * was initialised so an incoming text lands in the chat list cache, and that SplashActivity
 * inflates its banner and skip views.
 */
package com.vellavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vellavex.app.activity.SplashActivity;
import com.vellavex.app.http.Constants;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndSplashBindsItsViews() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.mApp);
        assertNotNull(app.mGson);
        // A put followed by a get on a probe key shows that the cache round-trips a value.
        app.mCache.put("probe", "ok");
        assertEquals("ok", app.mCache.getAsString("probe"));
        // the lists are static, so every Application started in this JVM added its faces again
        assertEquals(59, MyApplication.mEmoticonsId.size());
        for (int id : MyApplication.mEmoticonsId.values()) {
            // Zero is never a valid Android resource id, so each stored id must be non-zero.
            assertNotEquals(0, id);
        }

        // the IM client was initialised with the app's listener: a message to the signed-in
        // member reaches GlobalEventListener, which keeps it in the chat list cache
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        info.setNickname("王医生");
        JMessageClient.register("start-member", "pw", info, null);
        JMessageClient.register("start-doctor", "pw", info, null);
        JMessageClient.login("start-member", "pw", null);
        JMessageClient.login("start-doctor", "pw", null);
        Conversation conversation = Conversation.createSingleConversation("start-member");
        JMessageClient.sendMessage(conversation.createSendMessage(new TextContent("您好")), null);
        // Runs pending main-looper tasks so the event listener has stored the message before the
        // cache is read.
        ShadowLooper.idleMainLooper();
        assertTrue(app.mCache.getAsString(Constants.CACHE_IM_LIST).contains("您好"));

        // Built with no intent, which is enough for the splash layout to inflate.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View banner = splash.findViewById(R.id.banner);
        assertTrue(banner instanceof Banner);
        assertNotNull(splash.findViewById(R.id.skip));
    }
}
