/* Part of the backend stand-in (see StandInServer): launch, config, version, banners, organisations, tools, app pages (BASE_TOOLS_URL, GET_APK, APP_ROOT_URL). */
package com.vellavex.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class ToolsApi {

    static void register(StandInServer s) {
        chat(s);
        checkup(s);
        family(s);
        start(s);
        account(s);
        shop(s);
    }

    private static void chat(StandInServer s) {
        // the member's own feedback (table feedbacks, written by SUB_FEEDBACK) on one platform, with replies
        s.on("GET", HttpConfig.GET_MINE_FEEDBACK, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> feedback : r.store.where("feedbacks", "memberSerial", member.get("serial"))) {
                if (r.param("platform").equals(feedback.get("platform"))) {
                    rows.add(feedback);
                }
            }
            return Json.page(rows, r);
        });
    }

    /** Prenatal check reminders (the seeded schedule, ticked per member) and the member's check-sheet archive. */
    private static void checkup(StandInServer s) {
        s.on("GET", HttpConfig.GET_MY_INSPECTION, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> inspection : r.store.table("inspections")) {
                Map<String, Object> row = new LinkedHashMap<>(inspection);
                row.put("state", inspectionTick(r, member, inspection.get("serial")) == null ? 0 : 1);
                rows.add(row);
            }
            return Json.page(rows, r);
        });
        // ticks or unticks one check for the member; the new state is the answer
        s.on("POST", HttpConfig.MODIFY_MY_INSPECTION, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (r.store.find("inspections", "serial", r.param("serial")) == null) {
                return Json.fail("产检项目不存在");
            }
            Map<String, Object> tick = inspectionTick(r, member, r.param("serial"));
            if (tick != null) {
                r.store.table("inspectionTicks").remove(tick);
                return Json.ok(0);
            }
            tick = new LinkedHashMap<>();
            tick.put("member", member.get("serial"));
            tick.put("inspection", r.param("serial"));
            r.store.insert("inspectionTicks", tick);
            return Json.ok(1);
        });
        s.on("GET", HttpConfig.GET_MY_INSPECTION_RECORD, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            return Json.page(r.store.where("inspectionArchives", "member", member.get("serial")), r);
        });
        // no serial: a new archive; a serial: that archive of the member, changed
        s.on("POST", HttpConfig.SUB_MY_INSPECTION_RECORD, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (r.param("projects").trim().isEmpty()) {
                return Json.fail("请填写检查项目");
            }
            Map<String, Object> archive;
            if (r.param("serial").isEmpty()) {
                archive = new LinkedHashMap<>();
                archive.put("member", member.get("serial"));
                archive.put("subTime", Store.now());
                r.store.insert("inspectionArchives", archive);
            } else {
                archive = inspectionArchive(r, member);
                if (archive == null) {
                    return Json.fail("存档不存在");
                }
            }
            archive.put("projects", r.param("projects"));
            archive.put("pics", r.param("pics").isEmpty() ? "[]" : r.param("pics"));
            return Json.ok("保存成功", archive);
        });
        s.on("GET", HttpConfig.REMOVE_MY_INSPECTION_RECORD, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> archive = inspectionArchive(r, member);
            if (archive == null) {
                return Json.fail("存档不存在");
            }
            r.store.table("inspectionArchives").remove(archive);
            return Json.ok("删除成功", null);
        });
    }

    private static Map<String, Object> inspectionTick(Request r, Map<String, Object> member, Object inspection) {
        for (Map<String, Object> tick : r.store.where("inspectionTicks", "member", member.get("serial"))) {
            if (String.valueOf(inspection).equals(String.valueOf(tick.get("inspection")))) {
                return tick;
            }
        }
        return null;
    }

    private static Map<String, Object> inspectionArchive(Request r, Map<String, Object> member) {
        Map<String, Object> archive = r.store.find("inspectionArchives", "serial", r.param("serial"));
        return archive != null && String.valueOf(member.get("serial")).equals(String.valueOf(archive.get("member")))
                ? archive : null;
    }

    /**
     * Growth standards, measurements, the birth-preparation checklist and the period records; each member's rows
     * carry the member's serial. Predicted periods follow the newest record (else the settings) every cycle.
     */
    private static void family(StandInServer s) {
        s.on("GET", HttpConfig.GET_GROWTH_LIST, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : r.store.table("growth")) {
                if (number(row.get("type")) == r.intParam("type", 0)) {
                    rows.add(row);
                }
            }
            return Json.ok(rows);
        });

        s.on("POST", HttpConfig.GET_HEIGHT_WEIGHT, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : own(r, "hw_records")) {
                if (r.param("child").equals(row.get("child"))) {
                    rows.add(0, row);
                }
            }
            return Json.page(rows, r);
        });
        s.on("POST", HttpConfig.SUB_HEIGHT_WEIGHT, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            boolean parent = "parent".equals(r.param("child"));
            if (!isNumber(r.param("weight")) || !isNumber(r.param(parent ? "circumference" : "height"))) {
                return Json.fail(parent ? "请填写正确的体重和腹围" : "请填写正确的身高和体重");
            }
            Map<String, Object> row;
            if (r.param("serial").isEmpty()) {
                row = new LinkedHashMap<>();
                row.put("member", r.member().get("serial"));
                row.put("child", r.param("child"));
                row.put("subTime", Store.now());
                r.store.insert("hw_records", row);
            } else {
                row = r.own("hw_records", r.param("serial"));
                if (row == null) {
                    return Json.fail("记录不存在");
                }
            }
            for (String key : new String[]{"height", "weight", "circumference"}) {
                row.put(key, r.param(key));
            }
            return Json.ok("保存成功", row);
        });
        s.on("GET", HttpConfig.REMOVE_HEIGHT_WEIGHT, r -> remove(r, "hw_records"));

        s.on("GET", HttpConfig.GET_MY_PREPARE, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            if (own(r, "prepare_records").isEmpty()) {
                // a member's checklist starts as a copy of the standard items
                for (Map<String, Object> item : r.store.table("prepare_items")) {
                    Map<String, Object> row = new LinkedHashMap<>(item);
                    row.put("member", r.member().get("serial"));
                    row.put("state", 0);
                    r.store.table("prepare_records").add(row);
                    row.put("serial", r.store.newSerial());
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : own(r, "prepare_records")) {
                if (r.param("type").equals(row.get("type"))) {
                    rows.add(row);
                }
            }
            return Json.page(rows, r);
        });
        s.on("POST", HttpConfig.MODIFY_MY_PREPARE, r -> {
            Map<String, Object> row = r.own("prepare_records", r.param("serial"));
            if (row == null) {
                return Json.fail(r.member() == null ? "请先登录" : "记录不存在");
            }
            row.put("state", number(row.get("state")) == 1 ? 0 : 1);
            return Json.ok(row.get("state"));
        });
        s.on("POST", HttpConfig.SUB_MY_PREPARE, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            if (r.param("name").trim().isEmpty()) {
                return Json.fail("请填写物品名称");
            }
            if (!isNumber(r.param("amount"))) {
                return Json.fail("请填写物品数量");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("member", r.member().get("serial"));
            row.put("type", r.param("type"));
            row.put("name", r.param("name").trim());
            row.put("projects", r.param("projects"));
            row.put("amount", Double.valueOf(r.param("amount")));
            row.put("unit", "");
            row.put("need", 0);
            row.put("state", 0);
            return Json.ok("添加成功", r.store.insert("prepare_records", row));
        });

        s.on("GET", HttpConfig.GET_MENSTRUATION_SET, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> set = own(r, "menstruation_sets");
            return Json.ok(set.isEmpty() ? null : set.get(0));
        });
        s.on("POST", HttpConfig.SUB_MENSTRUATION_SET, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            if (!UserApi.isDay(r.param("lastTime"))) {
                return Json.fail("请选择最近一次经期的日期");
            }
            List<Map<String, Object>> sets = own(r, "menstruation_sets");
            Map<String, Object> set = sets.isEmpty() ? r.store.insert("menstruation_sets", new LinkedHashMap<>()) : sets.get(0);
            set.put("member", r.member().get("serial"));
            set.put("lastTime", r.param("lastTime"));
            set.put("continueDays", r.intParam("continueDays", 5));
            set.put("periodDays", r.intParam("periodDays", 28));
            return Json.ok("保存成功", set);
        });
        s.on("GET", HttpConfig.GET_MENSTRUATION, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> rows = periods(r);
            if (rows.isEmpty() && !own(r, "menstruation_sets").isEmpty()) {
                rows.add(fromSet(own(r, "menstruation_sets").get(0)));
            }
            return Json.page(rows, r);
        });
        // the first start after the month and the last one in or before it, recorded or predicted
        s.on("GET", HttpConfig.GET_NEAR_MENSTRUATION, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            LocalDate monthEnd = LocalDate.parse(r.param("month") + "-01").plusMonths(1).minusDays(1);
            List<Map<String, Object>> rows = periods(r);
            if (rows.isEmpty() && !own(r, "menstruation_sets").isEmpty()) {
                rows.add(fromSet(own(r, "menstruation_sets").get(0)));
            }
            if (!rows.isEmpty()) {
                Map<String, Object> newest = rows.get(0);
                LocalDate day = LocalDate.parse(newest.get("day").toString());
                while (!day.isAfter(monthEnd)) {
                    day = day.plusDays(Math.max(1, (int) number(newest.get("period"))));
                    Map<String, Object> predicted = new LinkedHashMap<>(newest);
                    predicted.put("serial", "");
                    predicted.put("day", day.toString());
                    rows.add(0, predicted);
                }
            }
            int i = 0;
            while (i < rows.size() && LocalDate.parse(rows.get(i).get("day").toString()).isAfter(monthEnd)) {
                i++;
            }
            List<Map<String, Object>> near = new ArrayList<>(rows.subList(Math.max(0, i - 1), Math.min(rows.size(), i + 1)));
            return Json.ok(near);
        });
        s.on("POST", HttpConfig.SUB_MENSTRUATION, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            if (!UserApi.isDay(r.param("day"))) {
                return Json.fail("请选择经期开始日期");
            }
            if (r.intParam("menstruation", 0) <= 0 || r.intParam("period", 0) <= 0) {
                return Json.fail("经期天数和间隔天数须大于0");
            }
            Map<String, Object> row;
            if (r.param("serial").isEmpty()) {
                row = new LinkedHashMap<>();
                row.put("member", r.member().get("serial"));
                r.store.insert("menstruations", row);
            } else {
                row = r.own("menstruations", r.param("serial"));
                if (row == null) {
                    return Json.fail("记录不存在");
                }
            }
            row.put("day", r.param("day"));
            row.put("menstruation", r.intParam("menstruation", 0));
            row.put("period", r.intParam("period", 0));
            return Json.ok("记录成功", row);
        });
        s.on("GET", HttpConfig.REMOVE_MENSTRUATION, r -> remove(r, "menstruations"));
    }

    /** The signed-in member's rows of a table, in table order (newest first). */
    private static List<Map<String, Object>> own(Request r, String table) {
        return r.store.where(table, "member", r.member().get("serial"));
    }

    private static Object remove(Request r, String table) {
        if (r.member() == null) {
            return Json.fail("请先登录");
        }
        if (r.own(table, r.param("serial")) == null) {
            return Json.fail("记录不存在");
        }
        r.store.remove(table, r.param("serial"));
        return Json.ok("删除成功", null);
    }

    /** The member's recorded periods, latest start first. */
    private static List<Map<String, Object>> periods(Request r) {
        List<Map<String, Object>> rows = own(r, "menstruations");
        rows.sort(Comparator.comparing((Map<String, Object> row) -> row.get("day").toString()));
        Collections.reverse(rows);
        return rows;
    }

    /** The last period the settings name, as a record not stored. */
    private static Map<String, Object> fromSet(Map<String, Object> set) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("serial", "");
        row.put("day", set.get("lastTime"));
        row.put("menstruation", set.get("continueDays"));
        row.put("period", set.get("periodDays"));
        return row;
    }

    private static double number(Object value) {
        return value == null ? 0 : Double.parseDouble(value.toString());
    }

    private static boolean isNumber(String text) {
        try {
            return Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // start: launch pictures, app config, version check, home banners, growth reference, APK download
    private static void start(StandInServer s) {
        // pages are kept as paths on the app's page root
        s.on("GET", HttpConfig.APP_LAUNCH, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> launch : r.store.table("launches")) {
                Map<String, Object> row = new LinkedHashMap<>(launch);
                row.put("url", Constants.APP_ROOT_URL + row.remove("page"));
                rows.add(row);
            }
            return Json.ok(rows);
        });
        s.on("GET", HttpConfig.APP_CONFIG, r -> {
            Map<String, Object> config = new LinkedHashMap<>(r.store.table("app_config").get(0));
            for (String page : new String[]{"about", "law", "protocol", "destroy", "link", "shop"}) {
                config.put(page, Constants.APP_ROOT_URL + config.get(page));
            }
            return Json.ok(config);
        });
        // the pages the config names (about, privacy, agreement, ...): seeded text
        s.on("GET", Constants.APP_ROOT_URL + "/", r -> MaterialApi.textPage(r, Constants.APP_ROOT_URL));
        // an upgrade only when the app's version is older than the newest one published for it
        s.on("GET", HttpConfig.CHECK_VERSION, r -> {
            Map<String, Object> latest = r.store.find("app_versions", "app", r.param("app"));
            if (latest == null || compareVersions(r.param("curVersion"), latest.get("version").toString()) >= 0) {
                return Json.fail("当前版本已是最新版本");
            }
            return Json.ok("发现新版本", latest.get("version"));
        });
        // each banner points at an article, topic, store or product; content is what the app opens
        s.on("GET", HttpConfig.GET_BANNER, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> banner : r.store.table("banners")) {
                Map<String, Object> row = new LinkedHashMap<>(banner);
                String type = String.valueOf(banner.get("type"));
                Map<String, Object> target = r.store.find("news".equals(type) ? "news" : "topic".equals(type) ? "topics"
                        : "store".equals(type) ? "organizations" : "products", "serial", banner.get("target"));
                row.remove("target");
                row.put("content", target == null ? null : "news".equals(type) ? target.get("url")
                        : "goods".equals(type) ? target.get("serial") : Json.GSON.toJson(target));
                rows.add(row);
            }
            return Json.ok(rows);
        });
        // the reference of the nearest stage at or before the given day of age (type 0 child, 1 pregnancy)
        s.on("GET", HttpConfig.GET_GROWTH_CHANGE, r -> {
            Map<String, Object> soon = null;
            for (Map<String, Object> row : r.store.table("growth")) {
                if (number(row.get("type")) == r.intParam("type", 0) && ((Number) row.get("day")).intValue() <= r.intParam("day", 0)
                        && (soon == null || ((Number) row.get("day")).intValue() > ((Number) soon.get("day")).intValue())) {
                    soon = row;
                }
            }
            return Json.ok(soon);
        });
        s.on("GET", Constants.GET_APK + "/", r -> {
            Map<String, Object> apk = r.store.find("app_versions", "file", r.param("rest"));
            if (apk == null) {
                return Json.fail("安装包不存在");
            }
            // The body is only a short UTF-8 text line naming the app and version, although it is
            // sent with the Android package content type, so a client gets no installable archive
            // from it. The file name in the path ("rest") is used only to look up the app_versions
            // row.
            return new StandInServer.Raw("application/vnd.android.package-archive",
                    ("APK " + apk.get("app") + " " + apk.get("version")).getBytes(StandardCharsets.UTF_8));
        });
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // help Q&A grouped by category ([{category: [{opinion, reply}]}], filtered by `name`) and the
    // member's feedback, kept newest first
    private static void account(StandInServer s) {
        s.on("GET", HttpConfig.GET_FEEDBACK, r -> {
            String name = r.param("name");
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            for (Map<String, Object> help : r.store.table("helps")) {
                if (String.valueOf(help.get("opinion")).contains(name) || String.valueOf(help.get("reply")).contains(name)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("opinion", help.get("opinion"));
                    item.put("reply", help.get("reply"));
                    groups.computeIfAbsent(String.valueOf(help.get("type")), k -> new ArrayList<>()).add(item);
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put(group.getKey(), group.getValue());
                data.add(row);
            }
            return Json.ok(data);
        });
        s.on("POST", HttpConfig.SUB_FEEDBACK, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            if (r.param("opinion").isEmpty()) {
                return Json.fail("请填写您的意见");
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("memberSerial", member.get("serial"));
            feedback.put("opinion", r.param("opinion"));
            feedback.put("platform", r.param("platform"));
            feedback.put("reply", null);
            r.store.insert("feedbacks", feedback);
            return Json.ok("提交成功，感谢您的反馈", feedback);
        });
    }

    private static void shop(StandInServer s) {
        // a product's share poster (avater, nickname, productCover, productName, price): the real backend renders
        // it server-side from those values; here it stays a plain picture
        s.on("GET", Constants.BASE_TOOLS_URL + "/v1/api/customer/haibao/show",
                r -> new StandInServer.Raw("image/png", png(300, 480, new Color(0xFF, 0x8A, 0xA5))));
        // the QR code of a goods order's code, drawn with ZXing
        s.on("GET", Constants.BASE_TOOLS_URL + "/v1/api/customer/haibao/qrcode", r -> {
            BitMatrix matrix = new QRCodeWriter().encode(r.param("code"), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return new StandInServer.Raw("image/png", png(image));
        });
    }

    private static byte[] png(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(color);
        g.fillRect(width / 10, height / 10, width * 8 / 10, height * 8 / 10);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
