/* Part of the backend stand-in (see StandInServer): shop, orders, payment (BASE_PAY_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class PayApi {

    static void register(StandInServer s) {
        start(s);
    }


    // start: shop products (filter, sort, featured), product types, my order count
    private static void start(StandInServer s) {
        s.on("GET", HttpConfig.GET_SHOP_PRODUCT_LIST, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> product : r.store.table("products")) {
                if (product.get("name").toString().contains(r.param("name"))
                        && (r.param("group").isEmpty() || r.param("group").equals(product.get("group")))
                        && (!"1".equals(r.param("time")) || "1".equals(String.valueOf(product.get("recommend"))))) {
                    rows.add(product);
                }
            }
            if ("1".equals(r.param("sortSale"))) {
                rows.sort(Comparator.comparingDouble(row -> -((Number) row.get("monthSales")).doubleValue()));
            } else if ("1".equals(r.param("sortTime"))) {
                rows.sort(Comparator.comparing(row -> row.get("subTime").toString(), Comparator.reverseOrder()));
            } else if ("1".equals(r.param("sortPrice"))) {
                rows.sort(Comparator.comparingDouble(row -> ((Number) row.get("price")).doubleValue()));
            }
            return Json.page(rows, r);
        });
        s.on("GET", HttpConfig.GET_SHOP_PRODUCT_TYPE, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> type : r.store.table("product_types")) {
                if (type.get("name").toString().contains(r.param("name"))) {
                    rows.add(type);
                }
            }
            return Json.ok(rows);
        });
        s.on("GET", HttpConfig.MEMBER_ORDER_DATA, r -> r.member() == null ? Json.fail("请先登录")
                : Json.ok(r.store.where("orders", "member", r.member().get("serial")).size()));
    }

}
