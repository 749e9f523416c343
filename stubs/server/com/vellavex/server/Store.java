/* Part of the backend stand-in (see StandInServer): in-memory state, seeded from seed.json beside it. */
package com.vellavex.server;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static final String TOKEN_TYPE = "bearer ";

    private final Map<String, List<Map<String, Object>>> tables;
    /** Authorization header value -> member serial */
    private final Map<String, String> tokens = new HashMap<>();
    /** refresh token -> member serial */
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** phone + "/" + sms type -> code last sent */
    public final Map<String, String> smsCodes = new HashMap<>();
    private int nextSerial = 1000;

    /** The time as the app's records carry it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Store(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    static Store seeded() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> tables = Json.GSON.fromJson(reader,
                    new TypeToken<LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>>>() {}.getType());
            return new Store(tables);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json could not be read", e);
        }
    }

    /** The rows of a table (created empty on first use); the list is live. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public String newSerial() {
        return String.valueOf(++nextSerial);
    }

    /** Adds a row at the head of its table (newest first), with a new serial unless it has one. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        row.putIfAbsent("serial", newSerial());
        table(table).add(0, row);
        return row;
    }

    public boolean remove(String table, String serial) {
        return table(table).removeIf(row -> serial.equals(String.valueOf(row.get("serial"))));
    }

    /** Signs a member in: new access and refresh tokens, as the app's LoginAccount reads them. */
    public Map<String, Object> signIn(Map<String, Object> member) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(TOKEN_TYPE + access, String.valueOf(member.get("serial")));
        refreshTokens.put(refresh, String.valueOf(member.get("serial")));
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("access_token", access);
        account.put("refresh_token", refresh);
        account.put("token_type", TOKEN_TYPE);
        account.put("principal", principal(member));
        return account;
    }

    public Map<String, Object> memberByToken(String authorization) {
        String serial = authorization == null ? null : tokens.get(authorization);
        return serial == null ? null : find("members", "serial", serial);
    }

    /** The member as the app caches it: `vaccine` 1 once one of their vaccine orders is paid (neither unpaid 1 nor closed 11), else 0. */
    Map<String, Object> principal(Map<String, Object> member) {
        if (member != null) {
            int paid = 0;
            for (Map<String, Object> order : where("orders", "member", member.get("serial"))) {
                if ("vaccine".equals(order.get("orderType"))) {
                    int status = ((Number) order.get("status")).intValue();
                    paid = status != 1 && status != 11 ? 1 : paid;
                }
            }
            member.put("vaccine", paid);
        }
        return member;
    }

    public Map<String, Object> memberByRefreshToken(String refresh) {
        String serial = refreshTokens.remove(refresh);
        return serial == null ? null : find("members", "serial", serial);
    }

    /** The member with this phone, created on first sign-in. */
    public Map<String, Object> memberFor(String phone) {
        Map<String, Object> member = find("members", "phone", phone);
        if (member == null) {
            member = new LinkedHashMap<>();
            member.put("phone", phone);
            member.put("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            member.put("accountPic", "");
            member.put("signature", "");
            member.put("gender", "");
            member.put("realName", "");
            member.put("birth", "");
            member.put("vip", 0);
            member.put("vaccine", 0);
            insert("members", member);
        }
        return member;
    }
}
