/*
 * Handles a broadcast by creating a WeChat API client for the given context and registering the
 * app identifier with WeChat, logging each delivery at error level.
 */
package com.vellavex.app.activity.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    private String TAG = getClass().getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null, false);
        Log.e(TAG,"onReceive: app注册到微信");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
