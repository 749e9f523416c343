/* Part of the backend stand-in (see StandInServer): SMS codes and uploads (BASE_COMPONENT_URL, UPLOAD_IMAGE). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.Random;

class ComponentApi {

    private static final Random RANDOM = new Random();

    static void register(StandInServer s) {
        // the code goes to the stand-in's log, as an SMS would bring it to the phone
        s.on("GET", HttpConfig.GET_SMS, r -> {
            String phone = r.param("phone");
            if (!phone.matches("1\\d{10}")) {
                return Json.fail("手机号格式错误");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            r.store.smsCodes.put(phone + "/" + r.param("smsType"), code);
            StandInServer.log("SMS to " + phone + " (" + r.param("smsType") + "): " + code);
            return Json.ok("验证码已发送", null);
        });
    }
}
