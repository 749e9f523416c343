/* Part of the backend stand-in (see StandInServer): launch, config, version, banners, organisations, tools (BASE_TOOLS_URL, GET_APK). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ToolsApi {

    static void register(StandInServer s) {
        chat(s);
        checkup(s);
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

    /** Prenatal check reminders (the seeded schedule, ticked per member) and the member's check-sheet archive. */
    private static void checkup(StandInServer s) {
        s.on("GET", HttpConfig.GET_MY_INSPECTION, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> inspection : r.store.table("inspections")) {
                Map<String, Object> row = new LinkedHashMap<>(inspection);
                row.put("state", inspectionTick(r, member, inspection.get("serial")) == null ? 0 : 1);
                rows.add(row);
            }
            return Json.page(rows, r);
        });
        // ticks or unticks one check for the member; the new state is the answer
        s.on("POST", HttpConfig.MODIFY_MY_INSPECTION, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (r.store.find("inspections", "serial", r.param("serial")) == null) {
                return Json.fail("产检项目不存在");
            }
            Map<String, Object> tick = inspectionTick(r, member, r.param("serial"));
            if (tick != null) {
                r.store.table("inspectionTicks").remove(tick);
                return Json.ok(0);
            }
            tick = new LinkedHashMap<>();
            tick.put("member", member.get("serial"));
            tick.put("inspection", r.param("serial"));
            r.store.insert("inspectionTicks", tick);
            return Json.ok(1);
        });
        s.on("GET", HttpConfig.GET_MY_INSPECTION_RECORD, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            return Json.page(r.store.where("inspectionArchives", "member", member.get("serial")), r);
        });
        // no serial: a new archive; a serial: that archive of the member, changed
        s.on("POST", HttpConfig.SUB_MY_INSPECTION_RECORD, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (r.param("projects").trim().isEmpty()) {
                return Json.fail("请填写检查项目");
            }
            Map<String, Object> archive;
            if (r.param("serial").isEmpty()) {
                archive = new LinkedHashMap<>();
                archive.put("member", member.get("serial"));
                archive.put("subTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                r.store.insert("inspectionArchives", archive);
            } else {
                archive = inspectionArchive(r, member);
                if (archive == null) {
                    return Json.fail("存档不存在");
                }
            }
            archive.put("projects", r.param("projects"));
            archive.put("pics", r.param("pics").isEmpty() ? "[]" : r.param("pics"));
            return Json.ok("保存成功", archive);
        });
        s.on("GET", HttpConfig.REMOVE_MY_INSPECTION_RECORD, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> archive = inspectionArchive(r, member);
            if (archive == null) {
                return Json.fail("存档不存在");
            }
            r.store.table("inspectionArchives").remove(archive);
            return Json.ok("删除成功", null);
        });
    }

    private static Map<String, Object> inspectionTick(Request r, Map<String, Object> member, Object inspection) {
        for (Map<String, Object> tick : r.store.where("inspectionTicks", "member", member.get("serial"))) {
            if (String.valueOf(inspection).equals(String.valueOf(tick.get("inspection")))) {
                return tick;
            }
        }
        return null;
    }

    private static Map<String, Object> inspectionArchive(Request r, Map<String, Object> member) {
        Map<String, Object> archive = r.store.find("inspectionArchives", "serial", r.param("serial"));
        return archive != null && String.valueOf(member.get("serial")).equals(String.valueOf(archive.get("member")))
                ? archive : null;
    }
}
