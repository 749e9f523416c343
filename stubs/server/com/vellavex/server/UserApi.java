/* Part of the backend stand-in (see StandInServer): members, children, VIP, notices (BASE_USER_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.LinkedHashMap;
import java.util.Map;

class UserApi {

    static void register(StandInServer s) {
        reading(s);
    }

    private static void reading(StandInServer s) {
        // 1 when the member follows or has collected the member/material/topic/store/good, else 0
        s.on("GET", HttpConfig.SHOW_ATTENTION, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            return Json.ok(attention(r.store, member, r.param("serial")) == null ? 0 : 1);
        });
        // follow a member, or collect a material/topic/store/good (type); data = 1
        s.on("POST", HttpConfig.SUB_SUBSCRIBE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (attention(r.store, member, r.param("objSerial")) != null) {
                return Json.fail("您已关注过");
            }
            Map<String, Object> attention = new LinkedHashMap<>();
            for (String key : new String[]{"name", "objSerial", "cover", "digest", "content", "holder", "holderName", "type"}) {
                attention.put(key, r.param(key));
            }
            attention.put("member", member.get("serial"));
            attention.put("memberName", member.get("nickname"));
            attention.put("memberAvater", member.get("accountPic"));
            attention.put("subTime", MaterialApi.now());
            r.store.insert("attentions", attention);
            return Json.ok("member".equals(r.param("type")) ? "关注成功" : "收藏成功", 1);
        });
        // by the attention's serial or the followed object's serial
        s.on("POST", HttpConfig.SUB_UNSUBSCRIBE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> attention = attention(r.store, member, r.param("serial"));
            if (attention == null) {
                return Json.fail("您还未关注");
            }
            r.store.table("attentions").remove(attention);
            return Json.ok("已取消", 0);
        });
        // a footprint: the member opened an article, post or Q&A (the latest visit only)
        s.on("POST", HttpConfig.FOOTER, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            r.store.table("actions").removeIf(row -> member.get("serial").equals(row.get("member"))
                    && r.param("serial").equals(row.get("objSerial")));
            Map<String, Object> action = new LinkedHashMap<>();
            action.put("member", member.get("serial"));
            action.put("objSerial", r.param("serial"));
            action.put("name", r.param("title"));
            action.put("cover", r.param("cover"));
            action.put("digest", "");
            action.put("type", r.param("type"));
            action.put("resource", r.param("url"));
            action.put("subTime", MaterialApi.now());
            r.store.insert("actions", action);
            return Json.ok("操作成功", null);
        });
    }

    private static Map<String, Object> attention(Store store, Map<String, Object> member, String serial) {
        for (Map<String, Object> row : store.where("attentions", "member", member.get("serial"))) {
            if (serial.equals(row.get("serial")) || serial.equals(row.get("objSerial"))) {
                return row;
            }
        }
        return null;
    }
}
