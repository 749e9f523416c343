package com.vellavex.app;

import com.vellavex.app.config.LoginAccount;
import com.vellavex.server.StandInServer;

import java.lang.reflect.Field;

import java.util.Date;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: starts the backend stand-in once per JVM, runs the app's AsyncTasks one after another
 * as the serial executor does (on the calling thread, so a test sees their results in order), lets the
 * main looper run what they posted, and signs a member in the way LoginActivity leaves the app
 * (account on MyApplication, cached under LOGINED with LOGINED_TIME).
 */
public final class StandIn {

    private StandIn() {
    }

    /** Call first in each test (in @Before): the stand-in is up and AsyncTasks run in order. */
    public static StandInServer server() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the app's sounds (R.raw.msg) play as a short clip; Robolectric can't decode audio itself
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // ButterKnife ignores clicks until its static "enabled" flag is set again from the main looper;
        // a test that ended before that would silence the next test's clicks
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return StandInServer.start();
    }

    /** Runs the main looper until it stays idle (answers from other threads, e.g. OkHttp, included). */
    public static void settle() {
        int idle = 0;
        for (int i = 0; i < 400 && idle < 5; i++) {
            ShadowLooper.idleMainLooper();
            idle = ShadowLooper.shadowMainLooper().isIdle() ? idle + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The stand-in's member with this phone (created on first use), signed in on the app. */
    public static Map<String, Object> signIn(String phone) {
        StandInServer server = server();
        Map<String, Object> account;
        synchronized (server.store) {
            account = server.store.signIn(server.store.memberFor(phone));
        }
        LoginAccount loginAccount = MyGson.fromJson(MyGson.toJson(account), LoginAccount.class);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setLoginAccount(loginAccount);
        app.mCache.put("LOGINED", loginAccount);
        app.mCache.put("LOGINED_TIME", new Date().getTime());
        return (Map<String, Object>) account.get("principal");
    }
}
