/* Part of the backend stand-in (see StandInServer): vaccines, stock, checkups, reservations (BASE_VACCINE_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class VaccineApi {

    static void register(StandInServer s) {
        checkup(s);
        stores(s);
    }

    /** Checkup plans of a unit, their items, and the items and results of a member's checkup. */
    private static void checkup(StandInServer s) {
        s.on("GET", HttpConfig.GET_CHECK_PLAN, r -> Json.page(r.store.where("checkupPlans", "unit", r.param("unit")), r));
        s.on("GET", HttpConfig.GET_CHECK_PLAN_ITEM, r -> Json.ok(r.store.where("checkupPlanItems", "plan", r.param("serial"))));
        // the checkup's items as the clinic recorded them (results once it is done)
        s.on("GET", HttpConfig.GET_CHECK_PLAN_RESULT, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.where("checkupResults", "reserve", r.param("serial"))) {
                if (String.valueOf(member.get("serial")).equals(String.valueOf(row.get("member")))) {
                    rows.add(row);
                }
            }
            return Json.ok(rows);
        });
    }

    /** Stores: service types, a store's services and reviews, my service cards and their use. */
    private static void stores(StandInServer s) {
        s.on("GET", HttpConfig.GET_SERVICE_TYPE, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.table("service_types")) {
                if (String.valueOf(row.get("name")).contains(r.param("name"))) {
                    rows.add(row);
                }
            }
            return Json.ok(rows);
        });
        // beSale 0: service items, 1: experience items
        s.on("GET", HttpConfig.GET_ORGANIZATION_SERVICE, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.where("org_services", "org", r.param("serial"))) {
                if (r.param("beSale").isEmpty() || r.param("beSale").equals(String.valueOf(row.get("beSale")))) {
                    rows.add(row);
                }
            }
            return Json.ok(rows);
        });
        s.on("GET", HttpConfig.GET_ORGANIZATION_EVALUATION, r ->
                Json.page(r.store.where("org_evaluations", "unit", r.param("unit")), r));
        // a review: its score is the mean of the three ratings; the store's score becomes the mean of its reviews
        s.on("POST", HttpConfig.SUB_ORGANIZATION_EVALUATION, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (r.param("content").trim().isEmpty()) {
                return Json.fail("请填写点评内容");
            }
            double score = (Double.parseDouble(r.param("enviroment")) + Double.parseDouble(r.param("service"))
                    + Double.parseDouble(r.param("attitude"))) / 3;
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("unit", r.param("unit"));
            review.put("member", member.get("serial"));
            review.put("memberName", member.get("nickname"));
            review.put("memberAvater", member.get("accountPic"));
            review.put("subTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            review.put("content", r.param("content"));
            review.put("enviroment", r.param("enviroment"));
            review.put("service", r.param("service"));
            review.put("attitude", r.param("attitude"));
            review.put("score", Math.round(score * 10) / 10.0);
            review.put("pics", r.param("pics"));
            r.store.insert("org_evaluations", review);
            Map<String, Object> org = r.store.find("organizations", "serial", r.param("unit"));
            if (org != null) {
                double sum = 0;
                List<Map<String, Object>> reviews = r.store.where("org_evaluations", "unit", r.param("unit"));
                for (Map<String, Object> row : reviews) {
                    sum += Double.parseDouble(String.valueOf(row.get("score")));
                }
                org.put("score", Math.round(sum / reviews.size() * 10) / 10.0);
            }
            return Json.ok("点评成功", null);
        });
        // my service cards (child "" = all my children)
        s.on("GET", HttpConfig.GET_MY_SERVICE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.where("member_services", "memberPhone", member.get("phone"))) {
                if (r.param("child").isEmpty() || r.param("child").equals(String.valueOf(row.get("child")))) {
                    rows.add(row);
                }
            }
            return Json.page(rows, r);
        });
        s.on("GET", HttpConfig.GET_MY_SERVICE_RECORD, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> card = r.store.find("member_services", "serial", r.param("service"));
            if (card == null || !String.valueOf(member.get("phone")).equals(String.valueOf(card.get("memberPhone")))) {
                return Json.page(new ArrayList<>(), r);
            }
            return Json.page(r.store.where("member_service_records", "service", r.param("service")), r);
        });
    }
}
