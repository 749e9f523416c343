/* Part of the backend stand-in (see StandInServer): sign-in and tokens (BASE_SSO_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.LinkedHashMap;
import java.util.Map;

class SsoApi {

    static void register(StandInServer s) {
        // phone + SMS code (js_account / js_password); a new phone becomes a new member
        s.on("POST", HttpConfig.MEMBER_LOGIN, r -> {
            String phone = r.param("js_account");
            String code = r.store.smsCodes.get(phone + "/dynamic");
            if (code == null || !code.equals(r.param("js_password"))) {
                return Json.fail("验证码错误");
            }
            r.store.smsCodes.remove(phone + "/dynamic");
            return Json.ok("登录成功", r.store.signIn(r.store.memberFor(phone)));
        });
        s.on("POST", HttpConfig.REFRESH_TOKEN, r -> {
            Map<String, Object> member = r.store.memberByRefreshToken(r.param("refeshToken"));
            return member == null ? Json.fail("登录已过期") : Json.ok(r.store.signIn(member));
        });
        account(s);
    }

    // WeChat and Alipay sign-in: the auth code that app hands back names the account (as its open id);
    // a new one becomes a member without a phone, who is then asked to bind one
    private static void account(StandInServer s) {
        s.on("POST", HttpConfig.WEICAHT_LOGIN, r -> signInWith(r, "wechat", "微信用户"));
        s.on("POST", HttpConfig.ZFB_LOGIN, r -> signInWith(r, "alipay", "支付宝用户"));
    }

    private static Object signInWith(Request r, String key, String nickname) {
        String code = r.param("code");
        if (code.isEmpty()) {
            return Json.fail("授权失败，请重试");
        }
        Map<String, Object> member = r.store.find("members", key, code);
        if (member == null) {
            member = new LinkedHashMap<>();
            member.put(key, code);
            member.put("phone", "");
            member.put("nickname", nickname);
            member.put("accountPic", "");
            member.put("signature", "");
            member.put("gender", "");
            member.put("realName", "");
            member.put("birth", "");
            member.put("vip", 0);
            member.put("vaccine", 0);
            r.store.insert("members", member);
        }
        return Json.ok("登录成功", r.store.signIn(member));
    }
}
