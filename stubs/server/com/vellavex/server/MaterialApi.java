/* Part of the backend stand-in (see StandInServer): articles, topics, posts, comments (BASE_MATERIAL_URL, ARTICLE_ROOT_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MaterialApi {

    static void register(StandInServer s) {
        start(s);
    }


    // start: topics, articles of a classification, community posts (lists for the home page and the knowledge tab)
    private static void start(StandInServer s) {
        s.on("GET", HttpConfig.GET_TOPICS, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> topic : r.store.table("topics")) {
                if (topic.get("name").toString().contains(r.param("name"))
                        && (r.param("recommend").isEmpty() || r.param("recommend").equals(String.valueOf(topic.get("recommend"))))) {
                    rows.add(topic);
                }
            }
            return Json.page(rows, r);
        });
        s.on("GET", HttpConfig.GET_NEWS, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> news : r.store.table("news")) {
                if (news.get("title").toString().contains(r.param("name"))
                        && (r.param("classification").isEmpty() || r.param("classification").equals(news.get("classification")))
                        && (r.param("recommend").isEmpty() || r.param("recommend").equals(String.valueOf(news.get("recommend"))))
                        && (r.param("bannerTag").isEmpty() || r.param("bannerTag").equals(news.get("bannerTag")))) {
                    rows.add(news);
                }
            }
            return Json.page(rows, r);
        });
        s.on("GET", HttpConfig.GET_MATERIAL, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> post : r.store.table("posts")) {
                if (post.get("title").toString().contains(r.param("name"))
                        && (r.param("type").isEmpty() || r.param("type").equals(String.valueOf(post.get("type"))))
                        && (r.param("tag").isEmpty() || r.param("tag").equals(post.get("tag")))) {
                    rows.add(post);
                }
            }
            return Json.page(rows, r);
        });
    }

}
