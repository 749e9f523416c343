/* Part of the backend stand-in (see StandInServer): shop, orders, payment (BASE_PAY_URL). */
package com.vellavex.server;

import com.google.gson.reflect.TypeToken;
import com.vellavex.app.http.HttpConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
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
                order.put("payType", 1);
                order.put("returned", false);
                order.put("bookCode", "DD" + System.currentTimeMillis() % 100000000 + r.store.newSerial());
                order.put("subTime", Store.now());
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
            order.put("payType", 2);
            // app_id and sign here are fixed words; an Alipay app-pay order string carries the
            // merchant's real app id and an RSA signature over its parameters.
            return Json.ok("app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + order.get("payCode")
                    + "&total_amount=" + amount(order) + "&subject=" + order.get("goods") + "&sign=stand-in");
        });
        // the parameters that WeChat's PayReq takes
        s.on("GET", HttpConfig.PAY_WX, r -> {
            Map<String, Object> order = r.store.find("orders", "payCode", r.param("serial"));
            if (order == null) {
                return Json.fail("订单不存在");
            }
            order.put("payType", 1);
            Map<String, Object> data = new LinkedHashMap<>();
            // appid, partnerid and sign are fixed words, and prepayid is built from the pay code;
            // in WeChat Pay the prepay id comes from its unified-order call, and the sign is
            // computed over these fields with the merchant key.
            data.put("appid", "stand-in");
            data.put("partnerid", "stand-in");
            data.put("prepayid", "wx" + order.get("payCode"));
            data.put("package", "Sign=WXPay");
            data.put("noncestr", r.store.newSerial());
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", "stand-in");
            return Json.ok(data);
        });
        // the member's orders of the given types (comma-separated orderType) and statuses, newest first
        s.on("GET", HttpConfig.GET_ORDERS, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<String> types = Arrays.asList(r.param("type").split(","));
            List<String> states = Arrays.asList(r.param("status").split(","));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : r.store.where("orders", "member", member.get("serial"))) {
                if (types.contains(String.valueOf(order.get("orderType")))
                        && states.contains(String.valueOf(((Number) order.get("status")).intValue()))) {
                    rows.add(order);
                }
            }
            return Json.page(rows, r);
        });
        // an unpaid order is closed (11)
        s.on("GET", HttpConfig.CANCEL_ORDER, r -> {
            Map<String, Object> order = r.own("orders", r.param("serial"));
            if (order == null) {
                return Json.fail("订单不存在");
            }
            if (((Number) order.get("status")).intValue() != 1) {
                return Json.fail("订单已支付，不能取消");
            }
            order.put("status", 11);
            return Json.ok("取消成功", null);
        });
        s.on("GET", HttpConfig.REMOVE_ORDER, r -> {
            Map<String, Object> order = r.own("orders", r.param("serial"));
            if (order == null) {
                return Json.fail("订单不存在");
            }
            r.store.remove("orders", String.valueOf(order.get("serial")));
            return Json.ok("删除成功", null);
        });
        // a paid order is done (6)
        s.on("GET", HttpConfig.DONE_ORDER, r -> {
            Map<String, Object> order = r.own("orders", r.param("serial"));
            if (order == null) {
                return Json.fail("订单不存在");
            }
            if (((Number) order.get("status")).intValue() == 1) {
                return Json.fail("订单尚未支付");
            }
            order.put("status", 6);
            return Json.ok("操作成功", null);
        });
        // a paid goods order goes to refunding (7) with the reason and pictures
        s.on("GET", HttpConfig.SUB_SHOP_ORDER_REFUND, r -> {
            Map<String, Object> order = r.own("orders", r.param("serial"));
            if (order == null) {
                return Json.fail("订单不存在");
            }
            int status = ((Number) order.get("status")).intValue();
            if (status != 2 && status != 3) {
                return Json.fail("该订单不能退款");
            }
            order.put("status", 7);
            order.put("refundReason", r.param("refundReason"));
            order.put("refundPic", r.param("refundPic"));
            return Json.ok("退款申请已提交", null);
        });
        // a product with its specs (seed table products)
        s.on("GET", HttpConfig.SHOW_SHOP_PRODUCT, r -> {
            Map<String, Object> row = r.store.find("products", "serial", r.param("serial"));
            if (row == null) {
                return Json.fail("商品不存在");
            }
            Map<String, Object> product = new LinkedHashMap<>(row);
            product.remove("standards");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("product", product);
            data.put("standards", row.get("standards"));
            return Json.ok(data);
        });
        // the member's cart rows: one per product and spec
        s.on("GET", HttpConfig.GET_SHOP_CART_COUNT, r -> r.member() == null ? Json.fail("请先登录")
                : Json.ok(r.store.where("carts", "member", r.member().get("serial")).size()));
        s.on("POST", HttpConfig.JOIN_SHOP_CART, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (r.store.find("products", "serial", r.param("product")) == null) {
                return Json.fail("商品不存在");
            }
            for (Map<String, Object> cart : r.store.where("carts", "member", member.get("serial"))) {
                if (cart.get("product").equals(r.param("product")) && cart.get("format").equals(r.param("format"))) {
                    cart.put("amount", ((Number) cart.get("amount")).intValue() + r.intParam("amount", 1));
                    return Json.ok("已加入购物车", null);
                }
            }
            Map<String, Object> cart = new LinkedHashMap<>();
            cart.put("member", member.get("serial"));
            cart.put("product", r.param("product"));
            cart.put("seller", r.param("seller"));
            cart.put("format", r.param("format"));
            cart.put("amount", r.intParam("amount", 1));
            r.store.insert("carts", cart);
            return Json.ok("已加入购物车", null);
        });
        // the cart grouped by shop, each row with its product's name, picture and the spec's price and stock
        s.on("GET", HttpConfig.GET_SHOP_CART_LIST, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Map<Object, Map<String, Object>> shops = new LinkedHashMap<>();
            for (Map<String, Object> cart : r.store.where("carts", "member", member.get("serial"))) {
                Map<String, Object> product = r.store.find("products", "serial", cart.get("product"));
                Map<String, Object> spec = (Map<String, Object>) ((List<?>) product.get("standards")).get(0);
                for (Object standard : (List<?>) product.get("standards")) {
                    if (((Map<?, ?>) standard).get("combination").equals(cart.get("format"))) {
                        spec = (Map<String, Object>) standard;
                    }
                }
                Map<String, Object> shop = shops.computeIfAbsent(product.get("shop"), k -> {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("shop", product.get("shop"));
                    row.put("shopName", product.get("shopName"));
                    row.put("products", new ArrayList<>());
                    return row;
                });
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("serial", cart.get("serial"));
                item.put("product", cart.get("product"));
                item.put("name", product.get("name"));
                item.put("image50", product.get("image50"));
                item.put("format", cart.get("format"));
                item.put("formatPrice", spec.get("price"));
                item.put("formatMemberPrice", spec.get("memberPrice"));
                item.put("formatStock", spec.get("stock"));
                item.put("amount", cart.get("amount"));
                item.put("freight", product.get("freight"));
                ((List<Object>) shop.get("products")).add(item);
            }
            return Json.ok(new ArrayList<>(shops.values()));
        });
        s.on("GET", HttpConfig.REMOVE_SHOP_CART, r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> cart = r.store.find("carts", "serial", r.param("serial"));
            if (member == null || cart == null || !member.get("serial").equals(cart.get("member"))) {
                return Json.fail("购物车中没有该商品");
            }
            r.store.remove("carts", r.param("serial"));
            return Json.ok("已从购物车删除", null);
        });
        // one goods order for the products of all shops (JSON_shop_product: shop -> products), unpaid;
        // the ordered products leave the cart
        s.on("POST", HttpConfig.SUB_SHOP_ORDER, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Map<String, List<Map<String, Object>>> shopProducts = Json.GSON.fromJson(r.param("JSON_shop_product"),
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {}.getType());
            Map<String, Object> address = Json.GSON.fromJson(r.param("JSON_address"),
                    new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
            Map<String, String> freights = Json.GSON.fromJson(r.param("JSON_shop_freight"),
                    new TypeToken<LinkedHashMap<String, String>>() {}.getType());
            List<Map<String, Object>> items = new ArrayList<>();
            String cover = "";
            List<String> names = new ArrayList<>();
            double freight = 0;
            for (Map.Entry<String, List<Map<String, Object>>> shop : shopProducts.entrySet()) {
                freight += Double.parseDouble(freights.get(shop.getKey()));
                for (Map<String, Object> good : shop.getValue()) {
                    if (!Boolean.TRUE.equals(good.get("checked"))) {
                        continue;
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("goodImg", good.get("pimg"));
                    item.put("goodName", good.get("pname"));
                    item.put("price", good.get("price"));
                    item.put("buyCount", good.get("curBuy"));
                    item.put("format", good.get("format"));
                    items.add(item);
                    cover = cover.isEmpty() ? String.valueOf(good.get("pimg")) : cover;
                    names.add(String.valueOf(good.get("pname")));
                    r.store.table("carts").removeIf(cart -> member.get("serial").equals(cart.get("member"))
                            && cart.get("product").equals(good.get("serial")) && cart.get("format").equals(good.get("format")));
                }
            }
            if (items.isEmpty()) {
                return Json.fail("请选择商品");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("member", member.get("serial"));
            order.put("orderType", "goods");
            order.put("status", 1);
            order.put("payType", 1);
            order.put("returned", true);
            order.put("bookCode", "DD" + System.currentTimeMillis() % 100000000 + r.store.newSerial());
            order.put("subTime", Store.now());
            order.put("goods", String.join("、", names));
            order.put("goodCover", cover);
            order.put("svcInfos", items);
            order.put("contacts", address.get("userName"));
            order.put("telphone", address.get("telNumber"));
            order.put("delivery", address.get("provinceName") + " " + address.get("cityName") + " "
                    + address.get("countyName") + " " + address.get("detailInfo"));
            double cost = Double.parseDouble(r.param("actualCost"));
            order.put("cost", Double.parseDouble(r.param("sumCost")));
            order.put("freight", freight);
            order.put("couponDeduct", 0);
            order.put("sumCost", cost + freight);
            order.put("actualCost", cost + freight);
            r.store.insert("orders", order);
            order.put("code", "QR" + order.get("serial"));
            order.put("payCode", "PAY" + r.store.newSerial());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payCode", order.get("payCode"));
            data.put("serial", order.get("serial"));
            return Json.ok("下单成功", data);
        });
    }

    /** actualCost in cents, as yuan with two decimals */
    static String amount(Map<String, Object> order) {
        double cents = Double.parseDouble(String.valueOf(order.getOrDefault("actualCost", order.get("sumCost"))));
        return String.format("%.2f", cents / 100);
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
