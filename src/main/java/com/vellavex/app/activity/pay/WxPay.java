/*
 * Copies the WeChat Pay fields held in a WxPayRes into a PayReq and sends it through the given
 * IWXAPI, logging whether sendReq accepted it. The payment outcome is not returned by this method,
 * and any exception is printed and swallowed.
 */
package com.vellavex.app.activity.pay;

import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vellavex.app.entity.WxPayRes;

public class WxPay {
    private static String TAG = WxPay.class.getSimpleName();

    public static void toPay(IWXAPI msgApi,WxPayRes wxPayRes){
        try {
        PayReq req = new PayReq();
        req.appId = wxPayRes.getAppid();
        req.partnerId = wxPayRes.getPartnerid();
        req.prepayId = wxPayRes.getPrepayid();
        req.packageValue = wxPayRes.getMpackage();
        req.nonceStr = wxPayRes.getNoncestr();
        req.timeStamp = wxPayRes.getTimeStamp();
        req.sign = wxPayRes.getSign();

            boolean flag = msgApi.sendReq(req);
            Log.e(TAG, "toPay: 调用结束"+flag);


        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
