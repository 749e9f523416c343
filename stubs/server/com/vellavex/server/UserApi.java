/* Part of the backend stand-in (see StandInServer): members, children, VIP, notices (BASE_USER_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserApi {

    static void register(StandInServer s) {
        stores(s);
    }

    /** Stores: a store's team (type 0) and honours (type 1), its activities; doctors. */
    private static void stores(StandInServer s) {
        s.on("GET", HttpConfig.GET_ORGANIZATION_QUALIFICATION, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.where("org_qualifications", "org", r.param("org"))) {
                if (r.param("type").equals(String.valueOf(row.get("type")))) {
                    rows.add(row);
                }
            }
            return Json.ok(rows);
        });
        s.on("GET", HttpConfig.GET_ORGANIZATION_ACTIVE, r -> Json.ok(r.store.where("org_actives", "org", r.param("serial"))));
        // by name (the app sends the keyword as name, phone ""); newest first
        s.on("GET", HttpConfig.GET_DOCTOR, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.table("doctors")) {
                if (String.valueOf(row.get("name")).contains(r.param("name"))
                        && String.valueOf(row.get("phone")).contains(r.param("phone"))) {
                    rows.add(row);
                }
            }
            return Json.page(rows, r);
        });
    }
}
