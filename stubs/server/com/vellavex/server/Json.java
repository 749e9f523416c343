/* Part of the backend stand-in (see StandInServer): the app's envelope {code, message, data, count}. */
package com.vellavex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Json {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public static Map<String, Object> ok(Object data) {
        return envelope(0, "操作成功", data, null);
    }

    public static Map<String, Object> ok(String message, Object data) {
        return envelope(0, message, data, null);
    }

    public static Map<String, Object> fail(String message) {
        return envelope(1, message, null, null);
    }

    /** One page of a list: `page` (1-based) and `pageSize` from the request; count = all rows. */
    public static Map<String, Object> page(List<Map<String, Object>> rows, Request request) {
        int page = Math.max(1, request.intParam("page", 1));
        int size = Math.max(1, request.intParam("pageSize", 10));
        int from = Math.min(rows.size(), (page - 1) * size);
        int to = Math.min(rows.size(), from + size);
        return envelope(0, "操作成功", new ArrayList<>(rows.subList(from, to)), rows.size());
    }

    static Map<String, Object> envelope(int code, String message, Object data, Integer count) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("data", data);
        if (count != null) {
            map.put("count", count);
        }
        return map;
    }
}
