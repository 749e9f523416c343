/* Part of the backend stand-in (see StandInServer): launch, config, version, banners, organisations, tools (BASE_TOOLS_URL, GET_APK). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ToolsApi {

    static void register(StandInServer s) {
        chat(s);
    }

    private static void chat(StandInServer s) {
        // the member's own feedback (table feedbacks, written by SUB_FEEDBACK) on one platform, with replies
        s.on("GET", HttpConfig.GET_MINE_FEEDBACK, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> feedback : r.store.where("feedbacks", "memberSerial", member.get("serial"))) {
                if (r.param("platform").equals(feedback.get("platform"))) {
                    rows.add(feedback);
                }
            }
            return Json.page(rows, r);
        });
    }
}
