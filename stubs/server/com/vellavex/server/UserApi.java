/* Part of the backend stand-in (see StandInServer): members, children, VIP, notices (BASE_USER_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class UserApi {

    static void register(StandInServer s) {
        community(s);
        shop(s);
        chat(s);
        family(s);
        start(s);
        stores(s);
        vaccine(s);
        reading(s);
        account(s);
    }

    // community: follows and favourites (table attentions: member follows objSerial of a type), footprints (table actions)
    private static void community(StandInServer s) {
        // relation 0: whom I follow; 1: who follows me
        s.on("GET", HttpConfig.GET_SUBSCRIBE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            String side = r.intParam("relation", 0) == 1 ? "objSerial" : "member";
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.where("attentions", side, member.get("serial"))) {
                if (r.param("type").equals(row.get("type"))) {
                    rows.add(row);
                }
            }
            return Json.page(rows, r);
        });
        // favourites: all but followed members, or one type (good, topic, store)
        s.on("GET", HttpConfig.GET_FAVORITE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.where("attentions", "member", member.get("serial"))) {
                if (r.param("type").isEmpty() ? !"member".equals(row.get("type")) : r.param("type").equals(row.get("type"))) {
                    rows.add(row);
                }
            }
            return Json.page(rows, r);
        });
        s.on("GET", HttpConfig.GET_ACTIONS, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.where("actions", "member", member.get("serial"))) {
                if ((r.param("type").isEmpty() || r.param("type").equals(row.get("type")))
                        && (r.param("holder").isEmpty() || r.param("holder").equals(row.get("objSerial")))) {
                    rows.add(row);
                }
            }
            return Json.page(rows, r);
        });
        s.on("GET", HttpConfig.REMOVE_ACTION, r -> MaterialApi.removeOwn(r, "actions"));
        // a member's signature and follow counts
        s.on("GET", HttpConfig.GET_MEMBER_DATA, r -> {
            Map<String, Object> member = r.store.find("members", "serial", r.param("serial"));
            Map<String, Object> data = new LinkedHashMap<>();
            Object signature = member == null ? null : member.get("signature");
            data.put("signature", signature == null || "".equals(signature) ? null : signature);
            data.put("attend", follows(r, "member", r.param("serial")));
            data.put("fan", follows(r, "objSerial", r.param("serial")));
            return Json.ok(data);
        });
    }

    private static int follows(Request r, String side, String serial) {
        int count = 0;
        for (Map<String, Object> row : r.store.where("attentions", side, serial)) {
            if ("member".equals(row.get("type"))) {
                count++;
            }
        }
        return count;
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
                if (sameNumber(coupon.get("status"), r.param("status"))
                        && (r.param("type").isEmpty() || sameNumber(coupon.get("type"), r.param("type")))) {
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

    private static void chat(StandInServer s) {
        // a paid consultation with this doctor lasts 15 minutes from its payment (orders of type "doctor")
        s.on("GET", HttpConfig.GET_DOCTOR_IM, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            for (Map<String, Object> order : r.store.where("orders", "member", member.get("serial"))) {
                if ("doctor".equals(order.get("orderType")) && r.param("doctor").equals(String.valueOf(order.get("beBusiness")))
                        && order.get("payTime") != null) {
                    Date paid = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.get("payTime").toString());
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("doctor", r.param("doctor"));
                    record.put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(paid.getTime() + 15 * 60 * 1000)));
                    return Json.ok(record);
                }
            }
            return Json.fail("暂无咨询记录");
        });
        // the messages the stand-in holds for the member: the notices of seed table "messages" (member "*")
        // are copied to each member on first look, so read state is kept per member and message
        s.on("GET", HttpConfig.GET_MEMBER_MESSAGE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            return Json.page(memberMessages(r.store, member), r);
        });
        // type 0: the message with this serial; type 1: all of the member's messages
        s.on("GET", HttpConfig.READ_MEMBER_MESSAGE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            for (Map<String, Object> message : memberMessages(r.store, member)) {
                if ("1".equals(r.param("type")) || r.param("serial").equals(message.get("serial"))) {
                    message.put("reading", 1);
                }
            }
            return Json.ok("已读", null);
        });
    }

    static List<Map<String, Object>> memberMessages(Store store, Map<String, Object> member) {
        List<Map<String, Object>> rows = store.where("messages", "member", member.get("serial"));
        if (rows.isEmpty()) {
            for (Map<String, Object> notice : store.where("messages", "member", "*")) {
                Map<String, Object> copy = new LinkedHashMap<>(notice);
                copy.remove("serial");
                copy.put("member", member.get("serial"));
                rows.add(store.insert("messages", copy));
            }
        }
        return rows;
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
                child = r.own("children", r.param("serial"));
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
            if (r.own("children", r.param("serial")) == null) {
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

    static boolean isDay(String text) {
        try {
            LocalDate.parse(text);
            return true;
        } catch (Exception e) {
            return false;
        }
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
        // recommended / by name, nature, type, catalogue, role; best score first when sortScore=1, else nearest first
        // when a position is sent. The unit picker (HospitalActivity) asks by kind: type 0 vaccination units,
        // type 2 checkup clinics, role storeManage the stores that take bookings
        s.on("GET", HttpConfig.GET_ORGANIZATIONS, r -> {
            String kind = "0".equals(r.param("type")) ? "vaccine" : "2".equals(r.param("type")) ? "checkup"
                    : "storeManage".equals(r.param("role")) ? "service" : null;
            double lng = r.has("lng") && !r.param("lng").isEmpty() ? Double.parseDouble(r.param("lng")) : 0;
            double lat = r.has("lat") && !r.param("lat").isEmpty() ? Double.parseDouble(r.param("lat")) : 0;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> org : r.store.table("organizations")) {
                if (matches(r, org, "recommend") && matches(r, org, "nature") && matches(r, org, "catlog")
                        && (kind == null ? matches(r, org, "type") && matches(r, org, "role") : kind.equals(org.get("role")))
                        && org.get("name").toString().contains(r.param("name"))) {
                    Map<String, Object> row = new LinkedHashMap<>(org);
                    if (lng != 0 || lat != 0) {
                        row.put("distance", Math.round(Math.hypot((((Number) org.get("lng")).doubleValue() - lng)
                                * 111320 * Math.cos(Math.toRadians(lat)), (((Number) org.get("lat")).doubleValue() - lat) * 110540)));
                    }
                    rows.add(row);
                }
            }
            if ("1".equals(r.param("sortScore"))) {
                rows.sort(Comparator.comparingDouble(row -> -((Number) row.get("score")).doubleValue()));
            } else if (lng != 0 || lat != 0) {
                rows.sort(Comparator.comparingLong(row -> (Long) row.get("distance")));
            }
            return Json.page(rows, r);
        });
        s.on("GET", HttpConfig.SHOW_MEMBER_INFO, r -> r.member() == null ? Json.fail("请先登录") : Json.ok(r.store.principal(r.member())));
        // coupons still to use (the member's rows of "coupons", status 0)
        s.on("GET", HttpConfig.MEMBER_COUPON_DATA, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            int count = 0;
            for (Map<String, Object> coupon : r.store.where("coupons", "member", r.member().get("serial"))) {
                count += "0".equals(String.valueOf(coupon.get("status"))) ? 1 : 0;
            }
            return Json.ok(count);
        });
        // the member's messages (as GET_MEMBER_MESSAGE lists them) not yet read
        s.on("GET", HttpConfig.GET_MEMBER_UNREAD_MESSAGE, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            int count = 0;
            for (Map<String, Object> message : memberMessages(r.store, r.member())) {
                count += ((Number) message.get("reading")).intValue() == 1 ? 0 : 1;
            }
            return Json.ok(count);
        });
    }

    /** A row's number and a request's as numbers (seed numbers load as 1.0, requests send 1); absent ones never match. */
    private static boolean sameNumber(Object value, String param) {
        try {
            return Double.parseDouble(String.valueOf(value)) == Double.parseDouble(param);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** An empty parameter matches every row; otherwise the row's field must equal it. */
    private static boolean matches(Request r, Map<String, Object> row, String key) {
        return r.param(key).isEmpty() || r.param(key).equals(String.valueOf(row.get(key)));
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

    /** VACCINE: one unit ("organizations"). */
    private static void vaccine(StandInServer s) {
        s.on("GET", HttpConfig.GET_ORGANIZATION, r -> {
            Map<String, Object> org = r.store.find("organizations", "serial", r.param("org"));
            return org == null ? Json.fail("单位不存在") : Json.ok(org);
        });
    }

    private static void reading(StandInServer s) {
        // 1 when the member follows or has collected the member/material/topic/store/good, else 0
        s.on("GET", HttpConfig.SHOW_ATTENTION, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            return Json.ok(attention(r.store, member, r.param("serial")) == null ? 0 : 1);
        });
        // follow a member, or collect a material/topic/store/good (type); data = 1
        s.on("POST", HttpConfig.SUB_SUBSCRIBE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (attention(r.store, member, r.param("objSerial")) != null) {
                return Json.fail("您已关注过");
            }
            Map<String, Object> attention = new LinkedHashMap<>();
            for (String key : new String[]{"name", "objSerial", "cover", "digest", "content", "holder", "holderName", "type"}) {
                attention.put(key, r.param(key));
            }
            attention.put("member", member.get("serial"));
            attention.put("memberName", member.get("nickname"));
            attention.put("memberAvater", member.get("accountPic"));
            attention.put("memberDigest", member.get("signature"));
            attention.put("subTime", Store.now());
            r.store.insert("attentions", attention);
            return Json.ok("member".equals(r.param("type")) ? "关注成功" : "收藏成功", 1);
        });
        // by the attention's serial or the followed object's serial
        s.on("POST", HttpConfig.SUB_UNSUBSCRIBE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> attention = attention(r.store, member, r.param("serial"));
            if (attention == null) {
                return Json.fail("您还未关注");
            }
            r.store.table("attentions").remove(attention);
            return Json.ok("已取消", 0);
        });
        // a footprint: the member opened an article, post or Q&A (the latest visit only)
        s.on("POST", HttpConfig.FOOTER, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            r.store.table("actions").removeIf(row -> member.get("serial").equals(row.get("member"))
                    && r.param("serial").equals(row.get("objSerial")));
            Map<String, Object> action = new LinkedHashMap<>();
            action.put("member", member.get("serial"));
            action.put("objSerial", r.param("serial"));
            action.put("name", r.param("title"));
            action.put("cover", r.param("cover"));
            action.put("digest", "");
            action.put("type", r.param("type"));
            action.put("resource", r.param("url"));
            action.put("subTime", Store.now());
            r.store.insert("actions", action);
            return Json.ok("操作成功", null);
        });
    }

    private static Map<String, Object> attention(Store store, Map<String, Object> member, String serial) {
        for (Map<String, Object> row : store.where("attentions", "member", member.get("serial"))) {
            if (serial.equals(row.get("serial")) || serial.equals(row.get("objSerial"))) {
                return row;
            }
        }
        return null;
    }

    // the signed-in member's profile, avatar, phone (checked against the changePhone SMS code) and account
    // deletion (checked against the cancelAccount SMS code sent to the member's phone)
    private static void account(StandInServer s) {
        s.on("POST", HttpConfig.CHANGE_MEMBER_INFO, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            for (String key : new String[]{"nickname", "realName", "birth", "gender", "signature"}) {
                member.put(key, r.param(key));
            }
            return Json.ok("资料已保存", member);
        });
        s.on("POST", HttpConfig.CHANGE_MEMBER_AVATER, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (r.param("avaterUrl").isEmpty()) {
                return Json.fail("请先上传头像");
            }
            member.put("accountPic", r.param("avaterUrl"));
            return Json.ok("头像已更新", member);
        });
        s.on("POST", HttpConfig.CHANGE_MEMBER_PHONE, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            String phone = r.param("phone");
            String code = r.store.smsCodes.get(phone + "/changePhone");
            if (code == null || !code.equals(r.param("code"))) {
                return Json.fail("验证码错误");
            }
            Map<String, Object> other = r.store.find("members", "phone", phone);
            if (other != null && other != member) {
                return Json.fail("该手机号已绑定其他账户");
            }
            r.store.smsCodes.remove(phone + "/changePhone");
            member.put("phone", phone);
            return Json.ok("手机号绑定成功", member);
        });
        s.on("POST", HttpConfig.MEMBER_CANCEL, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            String key = member.get("phone") + "/cancelAccount";
            String code = r.store.smsCodes.get(key);
            if (code == null || !code.equals(r.param("smsCode"))) {
                return Json.fail("验证码错误");
            }
            r.store.smsCodes.remove(key);
            r.store.remove("members", String.valueOf(member.get("serial")));
            return Json.ok("账户已注销", null);
        });
    }
}
