/*
 * Stand-in for the app's backend server and for the WeChat web API, which can't be had. A small HTTP server over the
 * JDK's com.sun.net.httpserver that serves every path the interfaces in com.fenridex.gjmz.api declare, from state in
 * memory seeded from backend/data.json, and placeholder PNGs under img/ (and the images uploaded to "upload"). The WeChat paths live under "wx/".
 * In-process: Server.start(port) (0 = a free port) returns "http://127.0.0.1:PORT/"; Server.stop().
 * Alone: mvn -q -B compile exec:java -Dexec.mainClass=backend.Server -Dbackend.port=PORT (default 8080, 0 = free).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Server {

    /** Page size of every paged list but viewMyAlert, which sends its own. */
    static final int PAGE_SIZE = 4;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: returns the Result's data (code 200), or an Answer, or throws an Answer for another code. */
    interface Handler {
        Object handle(Call call);
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static HttpServer http;
    private static ExecutorService threads;
    static String base;
    static Data data;

    private Server() {
    }

    static {
        Accounts.routes();
        Money.routes();
        Content.routes();
        Promotion.routes();
        WeChat.routes();
    }

    static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Starts on 127.0.0.1 (port 0 = a free one) with fresh state, restarting if running; returns the base URL. */
    public static synchronized String start(int port) throws IOException {
        stop();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        data = Data.load(base);
        server.createContext("/", Server::serve);
        threads = Executors.newCachedThreadPool();
        server.setExecutor(threads);
        server.start();
        http = server;
        return base;
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            threads.shutdown();
            http = null;
        }
    }

    /** For tests: publishes a newer version record, as a release would. */
    public static synchronized void release(int versionCode, String androidVersion, String versionContent) {
        data.version.versionCode = versionCode;
        data.version.androidVersion = androidVersion;
        data.version.versionContent = versionContent;
    }

    public static void main(String[] args) throws IOException {
        String url = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080")));
        System.out.println("[backend] serving the app's backend at " + url + " and the WeChat web API at " + url + "wx/");
        System.out.println("[backend] point the app at it with -Dgjmz.server.url=" + url);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/")) {
                byte[] png;
                synchronized (Server.class) {
                    png = data.uploads.containsKey(path.substring(4)) ? data.uploads.get(path.substring(4)) : Images.png(path.substring(4));
                }
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            if (path.equals("download/gjbs.apk")) { // the version record's download: no build of the app can be had here
                send(ex, 200, "application/vnd.android.package-archive", "placeholder build".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("upload")) {
                upload(ex);
                return;
            }
            Handler handler = ROUTES.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(ex);
            String json;
            synchronized (Server.class) {
                json = path.startsWith("wx/") ? GSON.toJson(handler.handle(call)) : envelope(handler, call);
            }
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Keeps the PNG posted as the body with an upload token (query "token") under img/; 401 for an unknown token. */
    private static void upload(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String token = query == null ? "" : query.replaceFirst("^(.*&)?token=([^&]*).*$", "$2");
        byte[] png = ex.getRequestBody().readAllBytes();
        String name;
        synchronized (Server.class) {
            name = data.uploadTokens.contains(token) && png.length > 0 ? "upload-" + Accounts.randomText(12) + ".png" : null;
            if (name != null) data.uploads.put(name, png);
        }
        log("upload -> " + (name == null ? "401" : name));
        byte[] json = GSON.toJson(name == null ? Map.of("error", "bad token") : Map.of("url", base + "img/" + name))
                .getBytes(StandardCharsets.UTF_8);
        send(ex, name == null ? 401 : 200, "application/json; charset=utf-8", json);
    }

    /** The app's Result envelope: code, msg (never null) and data. */
    private static String envelope(Handler handler, Call call) {
        Answer answer;
        try {
            Object out = handler.handle(call);
            answer = out instanceof Answer ? (Answer) out : new Answer(200, "", out);
        } catch (Answer a) {
            answer = a;
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = new Answer(500, "服务器错误 " + e);
        }
        log(call.path + " " + call.query + " -> " + answer.code + " " + answer.getMessage());
        JsonObject json = new JsonObject();
        json.addProperty("code", answer.code);
        json.addProperty("msg", answer.getMessage() == null ? "" : answer.getMessage());
        if (answer.data != null) {
            json.add("data", GSON.toJsonTree(answer.data));
        }
        return GSON.toJson(json);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The rows of one 1-based page; empty past the end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static double cents(double money) {
        return Math.round(money * 100) / 100.0;
    }

    static String money(double money) {
        return String.format("%.2f", money);
    }

    /** A reply other than plain success: a result code, its msg (the payload on some paths) and data. */
    static final class Answer extends RuntimeException {
        final int code;
        final Object data;

        Answer(int code, String msg, Object data) {
            super(msg, null, false, false);
            this.code = code;
            this.data = data;
        }

        Answer(int code, String msg) {
            this(code, msg, null);
        }
    }

    /** One request: query parameters (decoded UTF-8), headers and body, with the checks every path shares. */
    static final class Call {
        final String path, query, body;
        final Map<String, String> params = new HashMap<>();
        private final String token;

        Call(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath().substring(1);
            query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            token = ex.getRequestHeaders().getFirst("token");
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** The parameter as sent, or null when absent. */
        String str(String key) {
            return params.get(key);
        }

        /** A parameter that must be present and non-blank, else 201. */
        String need(String key) {
            String value = params.get(key);
            if (value == null || value.trim().isEmpty()) {
                throw new Answer(201, "缺少参数 " + key);
            }
            return value.trim();
        }

        int integer(String key, int absent) {
            String value = params.get(key);
            if (value == null || value.isEmpty()) return absent;
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new Answer(201, "参数错误 " + key);
            }
        }

        double decimal(String key) {
            try {
                double value = Double.parseDouble(need(key));
                if (Double.isNaN(value) || Double.isInfinite(value)) throw new NumberFormatException();
                return value;
            } catch (NumberFormatException e) {
                throw new Answer(201, "参数错误 " + key);
            }
        }

        int page() {
            int page = integer("page", 1);
            if (page < 1) throw new Answer(201, "参数错误 page");
            return page;
        }

        /** The user of the header token: empty gives 201, unknown or timed out gives 300. */
        Data.User user() {
            if (token == null || token.isEmpty()) throw new Answer(201, "请先登录");
            Data.User user = Accounts.byToken(token);
            if (user == null || user.sessionUntil < System.currentTimeMillis()) {
                throw new Answer(300, "登录已过期");
            }
            return user;
        }

        /** The token's user, who must also be the user id sent as uuid. */
        Data.User self() {
            Data.User user = user();
            if (!user.id.equals(need("uuid"))) throw new Answer(201, "用户不符");
            return user;
        }
    }
}
