/* Part of the backend stand-in (see StandInServer): launch, config, version, banners, organisations, tools (BASE_TOOLS_URL, GET_APK). */
package com.vellavex.server;

import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ToolsApi {

    static void register(StandInServer s) {
        start(s);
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
            for (Map<String, Object> row : r.store.where("growth", "type", r.param("type"))) {
                if (((Number) row.get("day")).intValue() <= r.intParam("day", 0)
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

}
