/*
 * Sends a user action to the server. The logged-in account's avatar and nickname are written onto
 * the Action, which is then serialized to JSON. The JSON goes as the task parameter to an
 * AsyncTaskHandler built with an HttpTaskHelperImpl for HttpConfig.FOOTER. The callbacks log each
 * task stage, and the reply is parsed into Result.
 */
package com.vellavex.app;

import android.util.Log;

import com.vellavex.app.entity.Action;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.Map;

/**
 * 行为足迹
 */
public class FooterUtil {
    private static String TAG = FooterUtil.class.getSimpleName();

    public static void footer(final Action action){
        // Needs a logged-in account: getLoginAccount() is dereferenced directly. The principal
        // must also contain accountPic and nickname, since toString() is called on both.
        Map principal = MyApplication.mApp.getLoginAccount().getPrincipal();
        action.setMemberAvater(principal.get("accountPic").toString());
        action.setMemberName(principal.get("nickname").toString());
        final HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.FOOTER);
        new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: " );
            }
            @Override
            public void OnTaskComplete(String res) {
                Log.e(TAG, "OnTaskComplete: "+res );
                try {
                    // A reply that fails to parse is caught and printed, so it never reaches the
                    // task handler.
                    Result result = MyGson.fromJson(res, Result.class);
                    result.getCode();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: " );
            }
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: " );
            }
        }, helper).execute(MyGson.toJson(action));
    }
}
