/*
 * Stands in for the app's API server (AppConfig.getHostUrl), which can't be had: a small HTTP
 * server on 127.0.0.1 (JDK com.sun.net.httpserver, Gson), state in memory. The app's API is
 * answered under /api/ in the envelope HttpData reads ({code, msg, time, data}); the chat and RTC
 * stand-ins relay under /stub/; uploads are served back under /uploads/.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class Backend {

    /** One endpoint: computes the data of the answer from the request and the stored state. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A refusal: answered as code 0 with this message. */
    public static final class Fail extends Exception {
        public Fail(String message) {
            super(message);
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    private final Map<Class<?>, Object> states = new HashMap<>();
    private final Map<String, Route> api = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Route> stub = new HashMap<>();
    private final Map<String, Route> pages = new HashMap<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        CoreApi.register(this);
        HomeApi.register(this);
        SettingsApi.register(this);
        DiscoverApi.register(this);
        ProfileApi.register(this);
        FeedApi.register(this);
        PostApi.register(this);
        ChatApi.register(this);
        CallApi.register(this);
        BoxApi.register(this);
        MineApi.register(this);
        WalletApi.register(this);
        StoreApi.register(this);
        ChatRelay.register(this);
        RtcRelay.register(this);
    }

    /** Starts a server on 127.0.0.1 at the given port (0 takes a free one). */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        log("listening on " + backend.url());
        return backend;
    }

    /** Runs a server alone (port as the argument, 8080 by default), for several runs of the app to share. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The base the app puts its API paths on (what AppConfig.getHostUrl gives on the real server). */
    public String apiUrl() {
        return url() + "api/";
    }

    /** An area's own state on this server, made on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T state(Class<T> type, java.util.function.Supplier<T> make) {
        return (T) states.computeIfAbsent(type, key -> make.get());
    }

    /** An API path that needs the token of a logged-in user. */
    public void api(String path, Route route) {
        api.put(path, route);
    }

    /** An API path that answers without a token. */
    public void openApi(String path, Route route) {
        api.put(path, route);
        open.add(path);
    }

    /** The route an earlier area registered for an API path, or null (a later area may wrap it). */
    public Route route(String path) {
        return api.get(path);
    }

    /** A stand-in's own path under /stub/, answered with the plain JSON of its data. */
    public void stub(String path, Route route) {
        stub.put(path, route);
    }

    /** A web page of the app's site (agreements) at its own path, answered as HTML; null is 404. */
    public void page(String path, Route route) {
        pages.put(path, route);
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Call call = new Call(this, exchange);
            if (path.startsWith("/api/")) {
                String name = path.substring("/api/".length());
                Route route = api.get(name);
                if (route == null) {
                    send(exchange, 404, "text/plain", "Not Found");
                    return;
                }
                if (!open.contains(name) && call.user() == null) {
                    exchange.sendResponseHeaders(401, -1);
                    return;
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                try {
                    Object data = route.handle(call);
                    if (data instanceof Raw) {
                        String body = GSON.toJson(((Raw) data).body);
                        log(name + " " + call.params + " -> " + body);
                        send(exchange, 200, "application/json; charset=utf-8", body);
                        return;
                    }
                    answer.put("code", 1);
                    answer.put("msg", data instanceof Message ? ((Message) data).text : "ok");
                    answer.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                    answer.put("data", data instanceof Message ? ((Message) data).data : data);
                } catch (Fail fail) {
                    answer.put("code", 0);
                    answer.put("msg", fail.getMessage());
                    answer.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                    answer.put("data", null);
                }
                log(name + " " + call.params + " -> " + answer.get("code") + " " + answer.get("msg"));
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer));
            } else if (path.startsWith("/stub/")) {
                Route route = stub.get(path.substring("/stub/".length()));
                if (route == null) {
                    send(exchange, 404, "text/plain", "Not Found");
                    return;
                }
                try {
                    send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(route.handle(call)));
                } catch (Fail fail) {
                    send(exchange, 400, "text/plain; charset=utf-8", fail.getMessage());
                }
            } else if (pages.containsKey(path)) {
                Object page = pages.get(path).handle(call);
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "Not Found" : page.toString());
            } else if (path.startsWith("/uploads/") && store.uploads.containsKey(path)) {
                exchange.sendResponseHeaders(200, store.uploads.get(path).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(store.uploads.get(path));
                }
            } else {
                send(exchange, 404, "text/plain", "Not Found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Data with a message of its own in place of "ok". */
    public static final class Message {
        final String text;
        final Object data;

        public Message(String text, Object data) {
            this.text = text;
            this.data = data;
        }
    }

    /** An answer sent as it is, without the envelope (an outside service the app asks on this host). */
    public static final class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    /** One request: its form, JSON or multipart fields, and the user its token names. */
    public static final class Call {
        public final Backend backend;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final String token;
        public String json;

        Call(Backend backend, HttpExchange exchange) throws IOException {
            this.backend = backend;
            this.token = exchange.getRequestHeaders().getFirst("token");
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                form(query);
            }
            byte[] body = read(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                Multipart.parse(body, type, params, files);
            } else if (type.contains("json")) {
                json = new String(body, StandardCharsets.UTF_8);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String text) {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** The logged-in user the token names, or null. */
        public Store.User user() {
            return token == null || token.isEmpty() ? null : backend.store.byToken.get(token);
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A field that must be there and not empty. */
        public String need(String name, String message) throws Fail {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Fail(message);
            }
            return value.trim();
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
