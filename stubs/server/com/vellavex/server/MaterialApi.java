/* Part of the backend stand-in (see StandInServer): articles, topics, posts, comments (BASE_MATERIAL_URL, ARTICLE_ROOT_URL). */
package com.vellavex.server;

import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MaterialApi {

    static void register(StandInServer s) {
        community(s);
        chat(s);
        start(s);
        reading(s);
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
            post.put("subTime", Store.now());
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

    private static void reading(StandInServer s) {
        // the chapters of a topic
        s.on("GET", HttpConfig.GET_TOPIC_NEWS, r -> Json.page(r.store.where("topicNews", "topic", r.param("topic")), r));
        // code 0 when the member has a paid topic order (status 3..10) for this topic
        s.on("GET", HttpConfig.SHOW_MEMBER_TOPIC, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            for (Map<String, Object> order : r.store.where("orders", "member", member.get("serial"))) {
                int status = (int) Double.parseDouble(String.valueOf(order.get("status")));
                if ("topic".equals(order.get("orderType")) && r.param("serial").equals(String.valueOf(order.get("beBusiness")))
                        && status >= 3 && status <= 10) {
                    return Json.ok("已购买", 1);
                }
            }
            return Json.fail("未购买该专题");
        });
        // a like, once per member; data = the new like count
        s.on("GET", HttpConfig.PRAISE_NEWS, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> item = item(r.store, r.param("type"), r.param("serial"));
            if (item == null) {
                return Json.fail("内容不存在");
            }
            if (praised(r.store, member, r.param("serial"))) {
                return Json.fail("您已经点过赞了");
            }
            Map<String, Object> praise = new LinkedHashMap<>();
            praise.put("member", member.get("serial"));
            praise.put("news", r.param("serial"));
            r.store.insert("praises", praise);
            return Json.ok("点赞成功", plus(item, "praise"));
        });
        // 1 when the member has liked the item, else 0
        s.on("GET", HttpConfig.PRAISE_NEWS_SHOW, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            return Json.ok(praised(r.store, member, r.param("serial")) ? 1 : 0);
        });
        // a completed share; data = the new share count
        s.on("GET", HttpConfig.SHARE_NEWS, r -> {
            Map<String, Object> item = item(r.store, r.param("type"), r.param("serial"));
            if (item == null) {
                return Json.fail("内容不存在");
            }
            return Json.ok("分享成功", plus(item, "share"));
        });
        // a comment on an item (article), or a reply to a comment (comment); data = the stored comment
        s.on("POST", HttpConfig.SUB_COMMENTS, r -> {
            Map<String, Object> member = r.member();
            if (member == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> item = item(r.store, r.param("type"), r.param("article"));
            if (item == null) {
                return Json.fail("内容不存在");
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("material", r.param("article"));
            comment.put("parent", r.param("comment"));
            comment.put("reply", r.param("reply"));
            comment.put("member", member.get("serial"));
            comment.put("nickname", member.get("nickname"));
            comment.put("avater", member.get("accountPic"));
            comment.put("praise", 0);
            comment.put("subTime", Store.now());
            r.store.insert("comments", comment);
            plus(item, "comment");
            return Json.ok("评论成功", comment);
        });
        // data = the comment's new like count
        s.on("POST", HttpConfig.SUB_COMMENT_PRAISE, r -> {
            if (r.member() == null) {
                return Json.fail("请先登录");
            }
            Map<String, Object> comment = r.store.find("comments", "serial", r.param("serial"));
            return comment == null ? Json.fail("评论不存在") : Json.ok("点赞成功", plus(comment, "praise"));
        });
        // the page of an article, post or chapter, found by its url, else a page of seeded text (the agreements)
        s.on("GET", Constants.ARTICLE_ROOT_URL + "/", r -> {
            Map<String, Object> item = null;
            String[] kinds = {"news", "posts", "topicNews"};
            for (int i = 0; i < kinds.length && item == null; i++) {
                item = r.store.find(kinds[i], "url", "/" + r.param("rest"));
            }
            return item == null ? textPage(r, Constants.ARTICLE_ROOT_URL)
                    : new StandInServer.Raw("text/html;charset=utf-8", page(r.store, item).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** type 1: a post or Q&A (posts); else an article (news) or a topic chapter (topicNews). */
    static Map<String, Object> item(Store store, String type, String serial) {
        if ("1".equals(type)) {
            return store.find("posts", "serial", serial);
        }
        Map<String, Object> item = store.find("news", "serial", serial);
        return item != null ? item : store.find("topicNews", "serial", serial);
    }

    private static boolean praised(Store store, Map<String, Object> member, String serial) {
        for (Map<String, Object> praise : store.where("praises", "member", member.get("serial"))) {
            if (serial.equals(praise.get("news"))) {
                return true;
            }
        }
        return false;
    }

    private static int plus(Map<String, Object> row, String key) {
        Object value = row.get(key);
        int count = (value == null ? 0 : (int) Double.parseDouble(String.valueOf(value))) + 1;
        row.put(key, count);
        return count;
    }

    private static String html(Object text) {
        return String.valueOf(text == null ? "" : text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A page of seeded text (pages: its url on the host, title, content) under this root, else 内容不存在. */
    static StandInServer.Raw textPage(Request r, String root) {
        Map<String, Object> text = r.store.find("pages", "url", root.substring(Constants.HOST.length()) + "/" + r.param("rest"));
        String page = text == null ? page(r.store, null) : "<html><head><meta charset=\"utf-8\"><title>" + html(text.get("title"))
                + "</title></head><body><h3>" + html(text.get("title")) + "</h3><p>" + html(text.get("content")) + "</p></body></html>";
        return new StandInServer.Raw("text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A small page: title, text, counts, comments, and buttons that send the bridge messages. */
    private static String page(Store store, Map<String, Object> item) {
        if (item == null) {
            return "<html><head><title>找不到网页</title></head><body><p>内容不存在</p></body></html>";
        }
        String serial = String.valueOf(item.get("serial"));
        String type = item.containsKey("tag") ? "1" : "0";
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(html(item.get("title")))
                .append("</title><script>function send(m){window.QMUIBridge && QMUIBridge.send(m);}</script></head>")
                .append("<body onload=\"send({msgId:'showReadyData',serial:'").append(serial).append("'})\">")
                .append("<h3>").append(html(item.get("title"))).append("</h3><p>")
                .append(html(item.containsKey("content") ? item.get("content") : item.get("digest"))).append("</p><p>")
                .append("<a onclick=\"send({msgId:'praise',type:").append(type).append(",serial:'").append(serial).append("'})\">赞 ")
                .append(html(item.get("praise"))).append("</a> <a onclick=\"send({msgId:'comment',type:").append(type)
                .append(",serial:'").append(serial).append("',comment:''})\">评论 ").append(html(item.get("comment"))).append("</a> ")
                .append("<a onclick=\"send({msgId:'share',type:").append(type).append(",serial:'").append(serial)
                .append("',title:'").append(html(item.get("title"))).append("',digest:'',url:'").append(html(item.get("url")))
                .append("',cover:''})\">分享</a></p><ul>");
        List<Map<String, Object>> comments = store.where("comments", "material", serial);
        for (Map<String, Object> comment : comments) {
            b.append("<li>").append(html(comment.get("nickname"))).append("：").append(html(comment.get("reply"))).append("</li>");
        }
        return b.append("</ul></body></html>").toString();
    }
}
