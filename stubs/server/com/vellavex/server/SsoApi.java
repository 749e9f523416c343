/* Part of the backend stand-in (see StandInServer): sign-in and tokens (BASE_SSO_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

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
    }
}
