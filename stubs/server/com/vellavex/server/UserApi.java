/* Part of the backend stand-in (see StandInServer): members, children, VIP, notices (BASE_USER_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.Map;

class UserApi {

    static void register(StandInServer s) {
        vaccine(s);
    }

    /** VACCINE: one unit ("organizations"). */
    private static void vaccine(StandInServer s) {
        s.on("GET", HttpConfig.GET_ORGANIZATION, r -> {
            Map<String, Object> org = r.store.find("organizations", "serial", r.param("org"));
            return org == null ? Json.fail("单位不存在") : Json.ok(org);
        });
    }
}
