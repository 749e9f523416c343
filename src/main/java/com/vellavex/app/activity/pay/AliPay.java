/*
 * Launches an Alipay payment. pay builds a PayTask for the given Activity and runs payV2 with
 * orderInfo on a new thread, so the SDK call does not run on the caller's thread. The resulting
 * map goes back through the caller's Handler.
 */
package com.vellavex.app.activity.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPay {
    public static String PAY_ID="YOUR_ALIPAY_APP_ID";

    public static final int SDK_PAY_FLAG = 2067;

    public static void pay(final Activity activity, final String orderInfo, final Handler mHandler) {
        try {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    Message msg = new Message();
                    // Receivers tell this result apart from other messages on the same Handler by
                    // checking what against SDK_PAY_FLAG.
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // Payment runs on a background thread; the result is posted to mHandler
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }catch (Exception e){
         e.printStackTrace();
        }
    }

}
