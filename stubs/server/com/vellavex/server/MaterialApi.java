/* Part of the backend stand-in (see StandInServer): articles, topics, posts, comments (BASE_MATERIAL_URL, ARTICLE_ROOT_URL). */
package com.vellavex.server;

import com.vellavex.app.http.HttpConfig;

import com.vellavex.app.http.Constants;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MaterialApi {

    static void register(StandInServer s) {
        community(s);
        chat(s);
        start(s);
    }

    // community: posts and Q&A (table posts), comments (table comments)
    private static void community(StandInServer s) {
        // a member's posts (GET_CELEBRITY_MATERIAL shares its path with GET_MATERIAL: member, name and tag filter)
        s.on("GET", HttpConfig.GET_CELEBRITY_MATERIAL, r -> Json.page(posts(r, r.param("member")), r));
        s.on("GET", HttpConfig.GET_MATERIA_MEMBER_DATA, r -> {
            int total = 0;
            int praise = 0;
            for (Map<String, Object> post : r.store.where("posts", "member", r.param("serial"))) {
                total++;
                praise += ((Number) post.get("praise")).intValue();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", total);
            data.put("praise", praise);
            return Json.ok(data);
        });
        // publish: title, content, tags (帖子/问答), pics (JSON [{img,url,name}]), type
        s.on("POST", HttpConfig.SUB_MY_MATERIAL, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            List<Map<String, Object>> pics = Json.GSON.fromJson(r.param("pics").isEmpty() ? "[]" : r.param("pics"), List.class);
            String content = r.param("content");
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("serial", r.store.newSerial());
            post.put("type", r.param("type"));
            post.put("tag", r.param("tags"));
            post.put("title", r.param("title"));
            post.put("digest", content.length() > 40 ? content.substring(0, 40) : content);
            post.put("content", content);
            post.put("cover", pics.isEmpty() ? "" : pics.get(0).get("url"));
            post.put("pics", r.param("pics").isEmpty() ? "[]" : r.param("pics"));
            post.put("url", "/post/" + post.get("serial"));
            post.put("member", member.get("serial"));
            post.put("memberName", member.get("nickname"));
            post.put("memberAvater", member.get("accountPic"));
            post.put("subTime", now());
            post.put("praise", 0);
            post.put("comment", 0);
            post.put("attend", 0);
            post.put("reading", 0);
            r.store.insert("posts", post);
            return Json.ok("发布成功", post);
        });
        s.on("GET", HttpConfig.GET_MY_MATERIAL, r -> {
            Map<String, Object> member = r.member();
            return member == null ? Json.fail("请先登录") : Json.page(posts(r, String.valueOf(member.get("serial"))), r);
        });
        s.on("GET", HttpConfig.REMOVE_MY_MATERIAL, r -> removeOwn(r, "posts"));
        // comments of one material (top level: parent "")
        s.on("GET", HttpConfig.GET_COMMENTS, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> comment : r.store.where("comments", "material", r.param("material"))) {
                if (r.param("parent").equals(String.valueOf(comment.get("parent")))) {
                    rows.add(comment);
                }
            }
            return Json.page(rows, r);
        });
        s.on("GET", HttpConfig.GET_MY_COMMENT, r -> {
            Map<String, Object> member = r.member();
            return member == null ? Json.fail("请先登录") : Json.page(r.store.where("comments", "member", member.get("serial")), r);
        });
        s.on("POST", HttpConfig.REMOVE_MY_COMMENT, r -> removeOwn(r, "comments"));
    }

    /** Posts of a member ("" = everyone), by type, tag and title words when given. */
    private static List<Map<String, Object>> posts(Request r, String member) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> post : r.store.table("posts")) {
            if ((member.isEmpty() || member.equals(String.valueOf(post.get("member"))))
                    && (r.param("type").isEmpty() || r.param("type").equals(String.valueOf(post.get("type"))))
                    && (r.param("tag").isEmpty() || r.param("tag").equals(post.get("tag")))
                    && String.valueOf(post.get("title")).contains(r.param("name"))) {
                rows.add(post);
            }
        }
        return rows;
    }

    /** Removes the signed-in member's own row {serial} of a table. */
    static Object removeOwn(Request r, String table) {
        Map<String, Object> member = r.member();
        if (member == null) {
            return Json.fail("请先登录");
        }
        Map<String, Object> row = r.store.find(table, "serial", r.param("serial"));
        if (row == null || !String.valueOf(member.get("serial")).equals(String.valueOf(row.get("member")))) {
            return Json.fail("记录不存在");
        }
        r.store.remove(table, r.param("serial"));
        return Json.ok("删除成功", null);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
    }
}
