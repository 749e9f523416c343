/* Part of the backend stand-in (see StandInServer): shop, orders, payment (BASE_PAY_URL). */
package com.vellavex.server;

import com.google.gson.reflect.TypeToken;
import com.vellavex.app.http.HttpConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PayApi {

    static void register(StandInServer s) {
        shop(s);
        start(s);
    }

    private static void shop(StandInServer s) {
        // an order (vip, vaccine, checkup, topic, doctor, ...) with a new pay code; repay=1 pays an existing one again
        s.on("POST", HttpConfig.SUB_ORDER, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> sent = Json.GSON.fromJson(r.param("orders"),
                    new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
            Map<String, Object> order = "1".equals(r.param("repay")) && sent.get("serial") != null
                    ? r.store.find("orders", "serial", sent.get("serial")) : null;
            if (order == null || !member.get("serial").equals(order.get("member"))) {
                order = new LinkedHashMap<>(sent);
                order.remove("serial");
                order.put("member", member.get("serial"));
                order.put("status", 1);
                order.put("subTime", now());
                r.store.insert("orders", order);
            }
            order.put("payCode", "PAY" + r.store.newSerial());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payCode", order.get("payCode"));
            data.put("serial", order.get("serial"));
            return Json.ok("下单成功", data);
        });
        // the signed order string that the Alipay SDK takes; the order stays unpaid until the wallet confirms
        s.on("POST", HttpConfig.PAY_ALI, r -> {
            Map<String, Object> order = r.store.find("orders", "payCode", r.param("out_trade_no"));
            if (order == null) {
                return Json.fail("订单不存在");
            }
            return Json.ok("app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + order.get("payCode")
                    + "&total_amount=" + amount(order) + "&subject=" + order.get("goods") + "&sign=stand-in");
        });
        // the parameters that WeChat's PayReq takes
        s.on("GET", HttpConfig.PAY_WX, r -> {
            Map<String, Object> order = r.store.find("orders", "payCode", r.param("serial"));
            if (order == null) {
                return Json.fail("订单不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appid", "stand-in");
            data.put("partnerid", "stand-in");
            data.put("prepayid", "wx" + order.get("payCode"));
            data.put("package", "Sign=WXPay");
            data.put("noncestr", r.store.newSerial());
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", "stand-in");
            return Json.ok(data);
        });
    }

    /** actualCost in cents, as yuan with two decimals */
    static String amount(Map<String, Object> order) {
        double cents = Double.parseDouble(String.valueOf(order.getOrDefault("actualCost", order.get("sumCost"))));
        return String.format("%.2f", cents / 100);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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

    /** The order named by the path's {serial}, when it is the signed-in member's. */
    private static Map<String, Object> ownOrder(Request r) {
        Map<String, Object> member = r.member();
        Map<String, Object> order = r.store.find("orders", "serial", r.param("serial"));
        return member == null || order == null || !member.get("serial").equals(order.get("member")) ? null : order;
    }
}
