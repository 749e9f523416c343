/* Part of the backend stand-in (see StandInServer): one request's path values, query, form, files and member. */
package com.vellavex.server;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

    public final StandInServer server;
    public final Store store;
    private final HttpExchange exchange;
    private final Map<String, String> pathValues;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();
    /** every file part in order (several may share a name): {name, file name} and its bytes */
    private final List<String[]> parts = new ArrayList<>();
    private final List<byte[]> partContents = new ArrayList<>();

    Request(StandInServer server, HttpExchange exchange, Map<String, String> pathValues, byte[] body) {
        this.server = server;
        this.store = server.store;
        this.exchange = exchange;
        this.pathValues = pathValues;
        parseQuery(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        }
    }

    /**
     * Unlike URLDecoder.decode alone, which turns each '+' into a space, this first escapes every
     * '+' so it comes out as a literal plus. StandInServer decodes path values with it, but
     * parseQuery calls URLDecoder directly, so a '+' in a query or form value still becomes a
     * space.
     */
    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, marker, 0);
        while (start >= 0) {
            int headerStart = start + marker.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, marker, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.put(name, content);
                fileNames.put(name, fileName);
                parts.add(new String[]{name, fileName});
                partContents.add(content);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A path value ({serial} ...), else a query or form parameter; "" when absent. */
    public String param(String name) {
        String value = pathValues.containsKey(name) ? pathValues.get(name) : params.get(name);
        return value == null ? "" : value;
    }

    public boolean has(String name) {
        return pathValues.containsKey(name) || params.containsKey(name);
    }

    public int intParam(String name, int fallback) {
        try {
            return (int) Double.parseDouble(param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public String fileName(String name) {
        return fileNames.get(name);
    }

    /** The indexes of all file parts sent under this name, for fileName(i) and file(i). */
    public List<Integer> fileParts(String name) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i)[0].equals(name)) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    public String fileName(int part) {
        return parts.get(part)[1];
    }

    public byte[] file(int part) {
        return partContents.get(part);
    }

    /** The signed-in member's own row {serial} of a table, or null (nobody signed in, no such row, someone else's). */
    public Map<String, Object> own(String table, String serial) {
        Map<String, Object> row = store.find(table, "serial", serial);
        Map<String, Object> member = member();
        return row == null || member == null || !String.valueOf(member.get("serial")).equals(String.valueOf(row.get("member"))) ? null : row;
    }

    /** The member whose token the Authorization header carries, or null. */
    public Map<String, Object> member() {
        return store.memberByToken(exchange.getRequestHeaders().getFirst("Authorization"));
    }
}
