/* Part of the backend stand-in (see StandInServer): members, children, VIP, notices (BASE_USER_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserApi {

    static void register(StandInServer s) {
        start(s);
    }


    // start: VIP plans, push tags, my children, nearby organisations, my profile and counters
    private static void start(StandInServer s) {
        s.on("GET", HttpConfig.APP_VIP, r -> Json.ok(r.store.table("vips")));
        s.on("GET", HttpConfig.GET_TAGS, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            List<String> tags = new ArrayList<>();
            for (Map<String, Object> tag : r.store.table("notice_tags")) {
                tags.add(tag.get("name").toString());
            }
            return Json.ok(tags);
        });
        s.on("GET", HttpConfig.GET_BABYS, r -> r.member() == null ? Json.fail("请先登录")
                : Json.ok(r.store.where("children", "member", r.member().get("serial"))));
        // recommended / by name, nature, type, catalogue, role; nearest first when a position is sent
        s.on("GET", HttpConfig.GET_ORGANIZATIONS, r -> {
            double lng = r.has("lng") && !r.param("lng").isEmpty() ? Double.parseDouble(r.param("lng")) : 0;
            double lat = r.has("lat") && !r.param("lat").isEmpty() ? Double.parseDouble(r.param("lat")) : 0;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> org : r.store.table("organizations")) {
                if (matches(r, org, "recommend") && matches(r, org, "nature") && matches(r, org, "type")
                        && matches(r, org, "catlog") && matches(r, org, "role")
                        && org.get("name").toString().contains(r.param("name"))) {
                    Map<String, Object> row = new LinkedHashMap<>(org);
                    if (lng != 0 || lat != 0) {
                        row.put("distance", Math.round(Math.hypot((((Number) org.get("lng")).doubleValue() - lng)
                                * 111320 * Math.cos(Math.toRadians(lat)), (((Number) org.get("lat")).doubleValue() - lat) * 110540)));
                    }
                    rows.add(row);
                }
            }
            if (lng != 0 || lat != 0) {
                rows.sort(Comparator.comparingLong(row -> (Long) row.get("distance")));
            } else if (!r.param("sortScore").isEmpty()) {
                rows.sort(Comparator.comparingDouble(row -> -((Number) row.get("score")).doubleValue()));
            }
            return Json.page(rows, r);
        });
        s.on("GET", HttpConfig.SHOW_MEMBER_INFO, r -> r.member() == null ? Json.fail("请先登录") : Json.ok(r.member()));
        // coupons still to use
        s.on("GET", HttpConfig.MEMBER_COUPON_DATA, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            int count = 0;
            for (Map<String, Object> coupon : r.store.where("member_coupons", "member", r.member().get("serial"))) {
                count += "0".equals(String.valueOf(coupon.get("status"))) ? 1 : 0;
            }
            return Json.ok(count);
        });
        s.on("GET", HttpConfig.GET_MEMBER_UNREAD_MESSAGE, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            int count = 0;
            for (Map<String, Object> message : r.store.where("member_messages", "member", r.member().get("serial"))) {
                count += Boolean.TRUE.equals(message.get("reading")) ? 0 : 1;
            }
            return Json.ok(count);
        });
    }

    /** An empty parameter matches every row; otherwise the row's field must equal it. */
    private static boolean matches(Request r, Map<String, Object> row, String key) {
        return r.param(key).isEmpty() || r.param(key).equals(String.valueOf(row.get(key)));
    }

}
