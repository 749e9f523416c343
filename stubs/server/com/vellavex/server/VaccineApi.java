/* Part of the backend stand-in (see StandInServer): vaccines, stock, checkups, reservations (BASE_VACCINE_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class VaccineApi {

    static void register(StandInServer s) {
        checkup(s);
        stores(s);
        vaccine(s);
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

    /**
     * VACCINE: the vaccine catalogue ("vaccines", each with the age in months of every dose), unit stock
     * ("vaccineStocks"), a child's doses ("vaccineDoses", made from the catalogue on the child's first
     * plan request), bookable time slots ("timeTabs", made when first listed) and reservations ("reserves").
     */
    private static void vaccine(StandInServer s) {
        s.on("GET", HttpConfig.GET_VACCINE, r -> {
            Map<String, Object> vaccine = r.store.find("vaccines", "name", r.param("name"));
            return vaccine == null ? Json.fail("未找到该疫苗") : Json.ok(vaccine);
        });
        s.on("GET", HttpConfig.GET_VACCINE_STOCK, r -> Json.ok(r.store.where("vaccineStocks", "org", r.param("org"))));
        s.on("GET", HttpConfig.GET_VACCINE_STOCK_CHANGE, r -> {
            String last = "";
            for (Map<String, Object> stock : r.store.where("vaccineStocks", "org", r.param("org"))) {
                last = stock.get("subTime").toString().compareTo(last) > 0 ? stock.get("subTime").toString() : last;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("subTime", last);
            return last.isEmpty() ? Json.fail("暂无库存记录") : Json.ok(data);
        });

        // a child's plan, grouped by age: [{"<months>-<label>": [dose, ...]}, ...]
        s.on("GET", HttpConfig.GET_MY_VACCINE, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            return Json.ok(vaccineGroups(vaccineDoses(r, r.param("child")), null));
        });
        s.on("GET", HttpConfig.GET_MY_VACCINE_STOCK, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            List<String> stocked = new ArrayList<>();
            for (Map<String, Object> stock : r.store.where("vaccineStocks", "org", r.param("unit"))) {
                stocked.add(stock.get("vaccineSerial").toString());
            }
            return Json.ok(vaccineGroups(vaccineDoses(r, r.param("child")), stocked));
        });
        // the unit's vaccines, each with the child's next dose
        s.on("GET", HttpConfig.GET_MY_VACCINE_RANDOM_STOCK, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> doses = vaccineDoses(r, r.param("child"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> stock : r.store.where("vaccineStocks", "org", r.param("unit"))) {
                Map<String, Object> vaccine = r.store.find("vaccines", "serial", stock.get("vaccineSerial"));
                Map<String, Object> next = null;
                for (Map<String, Object> dose : doses) {
                    if (dose.get("vaccine").equals(vaccine.get("serial")) && vaccineNum(dose.get("state")) != 4 && next == null) {
                        next = dose;
                    }
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("serial", stock.get("serial"));
                row.put("vaccineName", vaccine.get("name"));
                row.put("dose", next == null ? ((List) vaccine.get("months")).size() : next.get("dose"));
                row.put("sumDose", ((List) vaccine.get("months")).size());
                row.put("free", vaccine.get("free"));
                row.put("prevention", vaccine.get("prevention"));
                row.put("tag", vaccine.get("tag"));
                row.put("state", next == null ? 4 : 0);
                row.put("stock", stock.get("stock"));
                row.put("reservation", stock.get("reservation"));
                list.add(row);
            }
            return Json.ok(list);
        });

        // doneTime: given on that day; time: appointment day; both empty: back to not given
        s.on("POST", HttpConfig.DONE_MY_RESERVE, r -> {
            Map<String, Object> dose = r.own("vaccineDoses", r.param("serial"));
            if (dose == null) {
                return r.member() == null ? Json.fail("请先登录") : Json.fail("接种记录不存在");
            }
            if (!r.param("doneTime").isEmpty()) {
                dose.put("state", 4);
                dose.put("serviceTime", r.param("doneTime"));
            } else if (!r.param("time").isEmpty()) {
                dose.put("appointment", r.param("time"));
            } else {
                dose.put("state", 0);
                dose.put("serviceTime", "");
                dose.put("appointment", "");
            }
            return Json.ok(dose);
        });
        s.on("POST", HttpConfig.FILL_MY_RESERVE, r -> {
            Map<String, Object> dose = r.own("vaccineDoses", r.param("serial"));
            if (dose == null) {
                return r.member() == null ? Json.fail("请先登录") : Json.fail("接种记录不存在");
            }
            for (String key : new String[]{"model", "business", "price", "number", "unitName", "doctor", "location"}) {
                dose.put(key, r.param(key));
            }
            return Json.ok("保存成功", dose);
        });
        // the given doses of a child, by time (newest first), by vaccine name, or in plan order
        s.on("GET", HttpConfig.GET_MY_VACCINE_RECORD, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> child = r.store.find("children", "serial", r.param("child"));
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> dose : vaccineDoses(r, r.param("child"))) {
                if (vaccineNum(dose.get("state")) == 4) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("serial", dose.get("serial"));
                    record.put("childName", child == null ? "" : child.get("name"));
                    record.put("sortName", dose.get("vaccineName"));
                    // shown as sent: "第1剂/共3剂"
                    record.put("dose", String.valueOf(vaccineNum(dose.get("dose"))));
                    record.put("sumDose", String.valueOf(vaccineNum(dose.get("sumDose"))));
                    record.put("vaccinationTime", dose.get("serviceTime"));
                    record.put("unitName", dose.containsKey("unitName") ? dose.get("unitName") : "");
                    record.put("doctorName", dose.get("doctor"));
                    record.put("batch", dose.get("number"));
                    record.put("location", dose.get("location"));
                    record.put("price", dose.get("price"));
                    record.put("fee", dose.get("free"));
                    records.add(record);
                }
            }
            if ("1".equals(r.param("orderTime"))) {
                records.sort(Comparator.comparing((Map<String, Object> m) -> m.get("vaccinationTime").toString()).reversed());
            } else if ("1".equals(r.param("orderName"))) {
                records.sort(Comparator.comparing((Map<String, Object> m) -> m.get("sortName").toString()));
            }
            return Json.page(records, r);
        });

        // time slots of a unit: type 0 morning / 1 afternoon of `day`, "" = the service slots of the next days
        s.on("GET", HttpConfig.GET_TIME_TABS, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            String org = r.param("org");
            if (org.isEmpty()) {
                return Json.fail("请先选择单位");
            }
            List<Map<String, Object>> slots = new ArrayList<>();
            if (r.param("type").isEmpty()) {
                Map<String, Object> service = r.store.find("org_services", "serial", r.param("project"));
                String item = service == null ? "保健服务" : service.get("name").toString();
                for (int i = 1; i <= 3; i++) {
                    for (String time : new String[]{"09:00", "15:00"}) {
                        String day = vaccineDay(i);
                        Map<String, Object> slot = vaccineSlot(r, org + "-" + r.param("project") + "-" + day + "-" + time, org, day, time);
                        slot.put("projectItem", item);
                        slot.put("beTime", day + " " + time);
                        slot.put("content", "{\"staffName\":\"" + ("09:00".equals(time) ? "王护士" : "李医生") + "\"}");
                        slots.add(slot);
                    }
                }
            } else {
                String[] times = "0".equals(r.param("type")) ? new String[]{"08:30", "09:30", "10:30", "11:30"}
                        : new String[]{"14:00", "15:00", "16:00"};
                for (String time : times) {
                    Map<String, Object> slot = vaccineSlot(r, org + "-" + r.param("day") + "-" + time, org, r.param("day"), time);
                    slot.put("projectItem", r.param("projectItem"));
                    slots.add(slot);
                }
            }
            return Json.ok(slots);
        });

        s.on("POST", HttpConfig.SUB_MY_VACCINE_APPOINTMENT, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> stock = r.store.find("vaccineStocks", "serial", r.param("serial"));
            if (stock == null) {
                return Json.fail("疫苗不存在");
            }
            if (vaccineNum(stock.get("stock")) - vaccineNum(stock.get("reservation")) <= 0) {
                return Json.fail("当前疫苗无苗，无法预约");
            }
            Map<String, Object> reserve = vaccineReserve(r, 0);
            if (reserve.containsKey("fail")) {
                return reserve.get("fail");
            }
            reserve.put("vaccine", stock.get("vaccineSerial"));
            reserve.put("vaccineName", stock.get("vaccine"));
            reserve.put("stock", stock.get("serial"));
            stock.put("reservation", vaccineNum(stock.get("reservation")) + 1);
            stock.put("subTime", Store.now());
            return Json.ok("预约成功", r.store.insert("reserves", reserve));
        });
        s.on("POST", HttpConfig.SUB_MY_CHECKUP_APPOINTMENT, r -> {
            Map<String, Object> reserve = vaccineReserve(r, 1);
            if (reserve.containsKey("fail")) {
                return reserve.get("fail");
            }
            Map<String, Object> plan = r.store.find("checkupPlans", "serial", r.param("plan"));
            reserve.put("project", r.param("plan"));
            reserve.put("projectName", plan == null ? "儿童健康体检" : plan.get("name"));
            reserve.put("payed", 0);
            return Json.ok("预约成功", r.store.insert("reserves", reserve));
        });
        s.on("POST", HttpConfig.SUB_MY_SERVICE_APPOINTMENT, r -> {
            Map<String, Object> reserve = vaccineReserve(r, 2);
            if (reserve.containsKey("fail")) {
                return reserve.get("fail");
            }
            Map<String, Object> slot = r.store.find("timeTabs", "serial", r.param("time"));
            reserve.put("projectName", slot.get("projectItem"));
            reserve.put("appointment", r.param("service"));
            return Json.ok("预约成功", r.store.insert("reserves", reserve));
        });

        s.on("GET", HttpConfig.GET_MY_RESERVE, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            List<String> states = Arrays.asList(r.param("states").split(","));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> reserve : r.store.where("reserves", "member", r.member().get("serial"))) {
                if ((r.param("type").isEmpty() || vaccineNum(reserve.get("type")) == r.intParam("type", -1))
                        && (r.param("child").isEmpty() || r.param("child").equals(reserve.get("child")))
                        && (r.param("states").isEmpty() || states.contains(String.valueOf(vaccineNum(reserve.get("state")))))) {
                    rows.add(reserve);
                }
            }
            return Json.page(rows, r);
        });
        // the people booked before this reservation at the same unit on the same day
        s.on("GET", HttpConfig.SHOW_RESERVE_WAITE, r -> {
            Map<String, Object> reserve = r.own("reserves", r.param("serial"));
            if (reserve == null) {
                return r.member() == null ? Json.fail("请先登录") : Json.fail("预约不存在");
            }
            String appointment = reserve.get("appointment").toString();
            int ahead = 0;
            for (Map<String, Object> other : r.store.where("reserves", "unit", reserve.get("unit"))) {
                String time = other.get("appointment").toString();
                if (vaccineNum(other.get("state")) == 1 && time.startsWith(appointment.substring(0, 10))
                        && (time.compareTo(appointment) < 0 || time.equals(appointment)
                        && vaccineNum(other.get("serial")) < vaccineNum(reserve.get("serial")))) {
                    ahead++;
                }
            }
            return Json.ok(ahead);
        });
        s.on("POST", HttpConfig.CANCEL_MY_RESERVE, r -> {
            Map<String, Object> reserve = r.own("reserves", r.param("serial"));
            if (reserve == null) {
                return r.member() == null ? Json.fail("请先登录") : Json.fail("预约不存在");
            }
            if (vaccineNum(reserve.get("state")) != 1) {
                return Json.fail("该预约无法取消");
            }
            reserve.put("state", 3);
            reserve.put("reason", r.param("reason"));
            Map<String, Object> slot = r.store.find("timeTabs", "serial", reserve.get("time"));
            if (slot != null) {
                slot.put("cancel", vaccineNum(slot.get("cancel")) + 1);
            }
            Map<String, Object> stock = r.store.find("vaccineStocks", "serial", reserve.get("stock"));
            if (stock != null) {
                stock.put("reservation", vaccineNum(stock.get("reservation")) - 1);
                stock.put("subTime", Store.now());
            }
            return Json.ok("取消成功", null);
        });
    }

    /** A new reservation of the signed-in member on a free slot (the slot counts it), or {"fail": answer}. */
    private static Map<String, Object> vaccineReserve(Request r, int type) {
        Map<String, Object> reserve = new LinkedHashMap<>();
        Map<String, Object> slot = r.store.find("timeTabs", "serial", r.param("time"));
        if (r.member() == null) {
            reserve.put("fail", Json.fail("请先登录"));
        } else if (slot == null || !slot.get("org").equals(r.param("org"))) {
            reserve.put("fail", Json.fail("请选择预约时间"));
        } else if (vaccineNum(slot.get("reservation")) - vaccineNum(slot.get("cancel")) >= vaccineNum(slot.get("full"))) {
            reserve.put("fail", Json.fail("该时段已约满"));
        }
        if (reserve.containsKey("fail")) {
            return reserve;
        }
        Map<String, Object> child = r.store.find("children", "serial", r.param("child"));
        String serial = r.store.newSerial();
        reserve.put("serial", serial);
        reserve.put("member", r.member().get("serial"));
        reserve.put("type", type);
        reserve.put("state", 1);
        reserve.put("number", "YY" + slot.get("day").toString().replace("-", "") + serial);
        reserve.put("child", r.param("child"));
        reserve.put("childName", r.has("childName") ? r.param("childName") : child == null ? "" : child.get("name"));
        reserve.put("childAvater", child == null ? "" : child.get("avater"));
        reserve.put("childUnit", r.param("childUnit"));
        reserve.put("unit", r.param("org"));
        reserve.put("unitName", r.param("orgName"));
        reserve.put("unitAddress", r.param("orgAddress"));
        reserve.put("time", slot.get("serial"));
        reserve.put("appointment", slot.get("day") + " " + slot.get("time"));
        slot.put("reservation", vaccineNum(slot.get("reservation")) + 1);
        return reserve;
    }

    /** The stored slot with this serial, made (5 places) when first listed. */
    private static Map<String, Object> vaccineSlot(Request r, String serial, String org, String day, String time) {
        Map<String, Object> slot = r.store.find("timeTabs", "serial", serial);
        if (slot == null) {
            slot = new LinkedHashMap<>();
            slot.put("serial", serial);
            slot.put("org", org);
            slot.put("day", day);
            slot.put("time", time);
            slot.put("full", 5);
            slot.put("reservation", 0);
            slot.put("cancel", 0);
            r.store.insert("timeTabs", slot);
        }
        slot.put("state", vaccineNum(slot.get("full")) > vaccineNum(slot.get("reservation")) - vaccineNum(slot.get("cancel")) ? 1 : 0);
        return slot;
    }

    /** The child's doses in plan order, made from the catalogue on first use; they belong to the member. */
    private static List<Map<String, Object>> vaccineDoses(Request r, String child) {
        List<Map<String, Object>> doses = new ArrayList<>();
        for (Map<String, Object> dose : r.store.where("vaccineDoses", "child", child)) {
            if (dose.get("member").equals(r.member().get("serial"))) {
                doses.add(0, dose);
            }
        }
        if (doses.isEmpty()) {
            for (Map<String, Object> vaccine : r.store.table("vaccines")) {
                List months = (List) vaccine.get("months");
                for (int i = 0; i < months.size(); i++) {
                    Map<String, Object> dose = new LinkedHashMap<>();
                    dose.put("member", r.member().get("serial"));
                    dose.put("child", child);
                    dose.put("vaccine", vaccine.get("serial"));
                    dose.put("vaccineName", vaccine.get("name"));
                    dose.put("vaccineType", vaccine.get("vaccineType"));
                    dose.put("free", vaccine.get("free"));
                    dose.put("prevention", vaccine.get("prevention"));
                    dose.put("month", vaccineNum(months.get(i)));
                    dose.put("dose", i + 1);
                    dose.put("sumDose", months.size());
                    dose.put("state", 0);
                    dose.put("appointment", "");
                    dose.put("serviceTime", "");
                    dose.put("check", false);
                    dose.put("priority", 0);
                    doses.add(r.store.insert("vaccineDoses", dose));
                }
            }
        }
        return doses;
    }

    /** Doses grouped by age, youngest first; only the given vaccines when `vaccines` is not null. */
    private static List<Map<String, Object>> vaccineGroups(List<Map<String, Object>> doses, List<String> vaccines) {
        Map<Integer, List<Map<String, Object>>> byMonth = new TreeMap<>();
        for (Map<String, Object> dose : doses) {
            if (vaccines == null || vaccines.contains(dose.get("vaccine").toString())) {
                byMonth.computeIfAbsent(vaccineNum(dose.get("month")), k -> new ArrayList<>()).add(dose);
            }
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> entry : byMonth.entrySet()) {
            int m = entry.getKey();
            String label = m == 216 ? "成人" : m == 0 ? "出生" : m < 12 ? m + "月龄" : m % 12 == 0 ? m / 12 + "岁" : m / 12 + "岁" + m % 12 + "月";
            Map<String, Object> group = new LinkedHashMap<>();
            group.put(m + "-" + label, entry.getValue());
            groups.add(group);
        }
        return groups;
    }

    private static int vaccineNum(Object value) {
        return (int) Double.parseDouble(String.valueOf(value));
    }

    private static String vaccineDay(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

}
