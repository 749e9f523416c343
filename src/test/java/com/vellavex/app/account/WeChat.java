/*
 * Builds the intents that WXEntryActivityTest starts WXEntryActivity with. authResponse wraps a
 * successful SendAuth.Resp carrying a code. response serialises any response into a Bundle and
 * puts it next to the message extras.
 */
package com.vellavex.app.account;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vellavex.app.MyApplication;
import com.vellavex.app.wxapi.WXEntryActivity;

/** What the WeChat app sends back to WXEntryActivity after an auth request (as its SDK builds it). */
final class WeChat {

    private static final int SDK_VERSION = 638063104;

    private WeChat() {
    }

    static Intent authResponse(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks success; the denied case is built by the caller and passed straight to
        // response.
        resp.errCode = 0;
        resp.code = code;
        return response(resp);
    }

    static Intent response(SendAuth.Resp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The same content string goes into the content extra and into the checksum computation,
        // together with SDK_VERSION and the package, so these values must change together.
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        return new Intent(MyApplication.mApp, WXEntryActivity.class)
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", a.a(content, SDK_VERSION, "com.tencent.mm"));
    }
}
