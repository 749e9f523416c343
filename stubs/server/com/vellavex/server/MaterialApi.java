/* Part of the backend stand-in (see StandInServer): articles, topics, posts, comments (BASE_MATERIAL_URL, ARTICLE_ROOT_URL). */
package com.vellavex.server;

import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;

import java.util.LinkedHashMap;
import java.util.Map;

class MaterialApi {

    static void register(StandInServer s) {
        chat(s);
    }

    private static void chat(StandInServer s) {
        // a chat picture's media id (seed table media) -> the address it is served at
        s.on("GET", HttpConfig.GET_JPUSH_MEDIA, r -> {
            Map<String, Object> media = r.store.find("media", "mediaId", r.param("mediaid"));
            if (media == null) {
                return Json.fail("资源不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>(media);
            data.put("url", Constants.HOST + media.get("path"));
            return Json.ok(data);
        });
    }
}
