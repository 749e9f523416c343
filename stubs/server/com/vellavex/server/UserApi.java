/* Part of the backend stand-in (see StandInServer): members, children, VIP, notices (BASE_USER_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserApi {

    static void register(StandInServer s) {
        shop(s);
    }

    private static void shop(StandInServer s) {
        // the member's coupons by status (0 unused, 1 used) and, when given, type
        s.on("GET", HttpConfig.GET_MEMBER_COUPON, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> coupon : r.store.where("coupons", "member", member.get("serial"))) {
                if (String.valueOf(coupon.get("status")).equals(r.param("status"))
                        && (r.param("type").isEmpty() || String.valueOf(coupon.get("type")).equals(r.param("type")))) {
                    rows.add(coupon);
                }
            }
            return Json.page(rows, r);
        });
        // an exchange code (seed table couponCodes) becomes the member's coupon, once
        s.on("POST", HttpConfig.CONVERT_MEMBER_COUPON, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> code = r.store.find("couponCodes", "code", r.param("coupon"));
            if (code == null) {
                return Json.fail("兑换码无效");
            }
            if (r.store.find("coupons", "code", code.get("code")) != null) {
                return Json.fail("兑换码已使用");
            }
            Map<String, Object> coupon = new LinkedHashMap<>(code);
            coupon.put("member", member.get("serial"));
            coupon.put("status", 0);
            r.store.insert("coupons", coupon);
            return Json.ok("兑换成功", coupon);
        });
    }
}
