/* Part of the backend stand-in (see StandInServer): members, children, VIP, notices (BASE_USER_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

class UserApi {

    static void register(StandInServer s) {
        family(s);
    }

    /** Children and the pregnancy state: rows of "children", each kept under its member's serial. */
    private static void family(StandInServer s) {
        // SUB_BABY and SUB_STATE share this path: only a state carries "type"
        s.on("POST", HttpConfig.SUB_BABY, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Object owner = member.get("serial");
            if (r.has("type")) {
                String predictTime = isDay(r.param("predictTime")) ? r.param("predictTime") : "";
                if (predictTime.isEmpty()) {
                    return Json.fail("请选择预产期");
                }
                for (Map<String, Object> row : r.store.where("children", "member", owner)) {
                    if (r.param("type").equals(row.get("type"))) {
                        return Json.envelope(1, "您已有" + row.get("type") + "信息，是否清除后重新保存？", row.get("serial"), null);
                    }
                }
                Map<String, Object> state = newChild(owner, r.param("type"));
                state.put("name", "宝宝");
                state.put("predictTime", predictTime);
                state.put("lastEndure", isDay(r.param("lastEndure")) ? r.param("lastEndure") : "");
                return Json.ok("保存成功", r.store.insert("children", state));
            }
            if (r.param("name").trim().isEmpty()) {
                return Json.fail("请填写姓名");
            }
            if (!isDay(r.param("birth"))) {
                return Json.fail("请选择生日");
            }
            Map<String, Object> child;
            if (r.param("serial").isEmpty()) {
                child = r.store.insert("children", newChild(owner, "育儿期"));
            } else {
                child = ownRow(r, "children", r.param("serial"));
                if (child == null) {
                    return Json.fail("用户不存在");
                }
            }
            for (String key : new String[]{"avater", "name", "birth", "gender", "idcard", "region", "phone"}) {
                child.put(key, r.param(key));
            }
            return Json.ok("保存成功", child);
        });
        // REMOVE_BABY and REMOVE_STATE share this path
        s.on("GET", HttpConfig.REMOVE_BABY, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            if (ownRow(r, "children", r.param("serial")) == null) {
                return Json.fail("信息不存在");
            }
            r.store.remove("children", r.param("serial"));
            return Json.ok("删除成功", null);
        });
        s.on("GET", HttpConfig.GET_PREGNANCY_STATE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            for (Map<String, Object> row : r.store.where("children", "member", member.get("serial"))) {
                if ("怀孕期".equals(row.get("type"))) {
                    return Json.ok(row);
                }
            }
            return Json.ok(null);
        });
    }

    private static Map<String, Object> newChild(Object owner, String type) {
        Map<String, Object> child = new LinkedHashMap<>();
        child.put("member", owner);
        child.put("type", type);
        child.put("avater", "");
        child.put("name", "");
        child.put("birth", "");
        child.put("gender", "");
        child.put("idcard", "");
        child.put("region", "[\"\",\"\",\"\"]");
        child.put("phone", "");
        child.put("predictTime", "");
        child.put("lastEndure", "");
        return child;
    }

    /** The signed-in member's row of a table with this serial, or null. */
    static Map<String, Object> ownRow(Request r, String table, String serial) {
        Map<String, Object> row = r.store.find(table, "serial", serial);
        Map<String, Object> member = r.member();
        return row == null || member == null || !String.valueOf(member.get("serial")).equals(String.valueOf(row.get("member"))) ? null : row;
    }

    static boolean isDay(String text) {
        try {
            LocalDate.parse(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
