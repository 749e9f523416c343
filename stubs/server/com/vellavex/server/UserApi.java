/* Part of the backend stand-in (see StandInServer): members, children, VIP, notices (BASE_USER_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserApi {

    static void register(StandInServer s) {
        community(s);
    }

    // community: follows and favourites (table attentions: member follows objSerial of a type), footprints (table actions)
    private static void community(StandInServer s) {
        // relation 0: whom I follow; 1: who follows me
        s.on("GET", HttpConfig.GET_SUBSCRIBE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            String side = r.intParam("relation", 0) == 1 ? "objSerial" : "member";
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.where("attentions", side, member.get("serial"))) {
                if (r.param("type").equals(row.get("type"))) {
                    rows.add(row);
                }
            }
            return Json.page(rows, r);
        });
        // favourites: all but followed members, or one type (good, topic, store)
        s.on("GET", HttpConfig.GET_FAVORITE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.where("attentions", "member", member.get("serial"))) {
                if (r.param("type").isEmpty() ? !"member".equals(row.get("type")) : r.param("type").equals(row.get("type"))) {
                    rows.add(row);
                }
            }
            return Json.page(rows, r);
        });
        s.on("GET", HttpConfig.GET_ACTIONS, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.where("actions", "member", member.get("serial"))) {
                if ((r.param("type").isEmpty() || r.param("type").equals(row.get("type")))
                        && (r.param("holder").isEmpty() || r.param("holder").equals(row.get("objSerial")))) {
                    rows.add(row);
                }
            }
            return Json.page(rows, r);
        });
        s.on("GET", HttpConfig.REMOVE_ACTION, r -> MaterialApi.removeOwn(r, "actions"));
        // a member's signature and follow counts
        s.on("GET", HttpConfig.GET_MEMBER_DATA, r -> {
            Map<String, Object> member = r.store.find("members", "serial", r.param("serial"));
            Map<String, Object> data = new LinkedHashMap<>();
            Object signature = member == null ? null : member.get("signature");
            data.put("signature", signature == null || "".equals(signature) ? null : signature);
            data.put("attend", follows(r, "member", r.param("serial")));
            data.put("fan", follows(r, "objSerial", r.param("serial")));
            return Json.ok(data);
        });
    }

    private static int follows(Request r, String side, String serial) {
        int count = 0;
        for (Map<String, Object> row : r.store.where("attentions", side, serial)) {
            if ("member".equals(row.get("type"))) {
                count++;
            }
        }
        return count;
    }
}
