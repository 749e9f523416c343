/* Part of the backend stand-in (see StandInServer): launch, config, version, banners, organisations, tools (BASE_TOOLS_URL, GET_APK). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ToolsApi {

    static void register(StandInServer s) {
        account(s);
    }

    // help Q&A grouped by category ([{category: [{opinion, reply}]}], filtered by `name`) and the
    // member's feedback, kept newest first
    private static void account(StandInServer s) {
        s.on("GET", HttpConfig.GET_FEEDBACK, r -> {
            String name = r.param("name");
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            for (Map<String, Object> help : r.store.table("helps")) {
                if (String.valueOf(help.get("opinion")).contains(name) || String.valueOf(help.get("reply")).contains(name)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("opinion", help.get("opinion"));
                    item.put("reply", help.get("reply"));
                    groups.computeIfAbsent(String.valueOf(help.get("type")), k -> new ArrayList<>()).add(item);
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put(group.getKey(), group.getValue());
                data.add(row);
            }
            return Json.ok(data);
        });
        s.on("POST", HttpConfig.SUB_FEEDBACK, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (r.param("opinion").isEmpty()) {
                return Json.fail("请填写您的意见");
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("memberSerial", member.get("serial"));
            feedback.put("opinion", r.param("opinion"));
            feedback.put("platform", r.param("platform"));
            feedback.put("reply", "");
            r.store.insert("feedbacks", feedback);
            return Json.ok("提交成功，感谢您的反馈", feedback);
        });
    }
}
