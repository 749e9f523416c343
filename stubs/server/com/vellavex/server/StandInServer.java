/*
 * Stand-in for the app's own backend, which cannot be had here: a small working server on this machine
 * (com.sun.net.httpserver + Gson), in-memory state seeded from seed.json beside it. It answers the paths
 * that the app's HttpConfig names with the envelope the app parses ({code, message, data, count}, code 0 =
 * success) and computes every answer from the request and its state. One class per area registers the
 * endpoints (UserApi, ToolsApi, ...). Tests start it once in-process (StandInServer.start()); the start
 * command does the same.
 */
package com.vellavex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One endpoint: a handler that computes the envelope (or a Raw body) from the request. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A body that is not the JSON envelope: a page, an image, a file. */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private static StandInServer running;

    public final Store store;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    private StandInServer(int port) throws IOException {
        store = Store.seeded();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        SsoApi.register(this);
        ComponentApi.register(this);
        UserApi.register(this);
        ToolsApi.register(this);
        MaterialApi.register(this);
        VaccineApi.register(this);
        PayApi.register(this);
        http.start();
        log("listening on " + Constants.HOST);
    }

    /** Starts the stand-in on Constants.HOST's port, once per JVM. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer(URI.create(Constants.HOST).getPort());
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start on " + Constants.HOST, e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        start();
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    /** Registers a handler for one of HttpConfig's endpoints ({serial}, {org}, ... become path values). */
    public void on(String method, HttpConfig endpoint, Handler handler) {
        on(method, endpoint.getUrl(), handler);
    }

    /** Registers a handler for a URL on Constants.HOST ("{name}" segments match one path segment). */
    public void on(String method, String url, Handler handler) {
        String path = url.substring(Constants.HOST.length());
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        if (path.endsWith("/")) {
            regex.append("(.*)");
            names.add("rest");
        }
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Object answer;
        try {
            Route route = null;
            Matcher matcher = null;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (r.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    route = r;
                    matcher = m;
                    break;
                }
            }
            if (route == null) {
                log(exchange.getRequestMethod() + " " + path + " -> 404");
                send(exchange, 404, "application/json", Json.fail("接口不存在: " + path));
                return;
            }
            Map<String, String> pathValues = new LinkedHashMap<>();
            for (int i = 0; i < route.names.size(); i++) {
                pathValues.put(route.names.get(i), Request.decode(matcher.group(i + 1)));
            }
            Request request = new Request(this, exchange, pathValues, readAll(exchange.getRequestBody()));
            synchronized (store) {
                answer = route.handler.handle(request);
            }
            log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " member="
                    + (request.member() == null ? "-" : request.member().get("serial")));
        } catch (Exception e) {
            e.printStackTrace();
            answer = Json.fail("服务器错误: " + e.getMessage());
        }
        if (answer instanceof Raw) {
            send(exchange, 200, ((Raw) answer).contentType, ((Raw) answer).body);
        } else {
            send(exchange, 200, "application/json;charset=utf-8", Json.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body
                : Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
