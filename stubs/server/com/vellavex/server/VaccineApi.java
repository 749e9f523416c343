/* Part of the backend stand-in (see StandInServer): vaccines, stock, checkups, reservations (BASE_VACCINE_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class VaccineApi {

    static void register(StandInServer s) {
        checkup(s);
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
}
