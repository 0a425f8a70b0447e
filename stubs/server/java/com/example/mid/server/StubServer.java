package com.example.mid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.example.mid.server.Json.*;

/*
 * Stand-in for the app's backend (maps/api.md), for Robolectric tests and the launcher, in the same JVM:
 *   StubServer server = StubServer.start();   // 127.0.0.1, free port
 *   server.url();                             // "http://127.0.0.1:<port>"; every host of api.md §1 is served by path
 *   server.stop();
 * Seed: /seed.json on the class path. State (logins, cart, trades, returns, uploads...) lives per instance.
 *
 * Replies: HTTP 200 {"code","message","context"}. Codes:
 *   K-000000 success · K-010001 TOKEN_EXPIRED (protected endpoint with a missing, unknown or expired
 *   Bearer token) · K-010002 wrong account or password · K-010003 wrong or expired SMS code ·
 *   K-000001 other business error (message says why) · K-000002 not found · K-999999 a chosen
 *   promotion no longer applies (PUT /trade/confirm; the purchase snapshot is still saved).
 *   Unknown paths under an API prefix: HTTP 404. Other unknown paths (PV/UV and other hosts) are
 *   accepted (K-000000, context null) and recorded as hits.
 * Not enveloped: POST /trade/deliveryInfos (bare array), the poster and YinBao calls ({code,data}),
 * GET /files/<name> (uploaded bytes, the URL POST /common/uploadResource returns).
 *
 * Test calls (no auth; GET or POST; parameters in the query string or a JSON body; enveloped):
 *   /__test/sms?mobile=M                       -> context: the last SMS code sent to M (or null)
 *   /__test/token/expire?token=T | mobile=M    -> drops that token (or all of M's tokens)
 *   /__test/customer/review?mobile=M&checkState=1|2[&reason=R]  -> account review result
 *   /__test/invoice/review?mobile=M&checkState=1|2[&reason=R]   -> qualification review result
 *   /__test/trade/pay?tid=T | parentId=P       -> NOT_PAID/UNCONFIRMED trades become PAID (pay order made)
 *   /__test/trade/ship?tid=T[&skuId=S&num=N][&expressCode=SF]    -> a delivery (all rest, or N of S):
 *                                                 DELIVERED_PART or DELIVERED
 *   /__test/return/audit?rid=R[&reject=reason]   -> INIT to AUDIT (or VOID with rejectReason)
 *   /__test/return/receive?rid=R[&reject=reason] -> DELIVERED to RECEIVED (or REJECT_RECEIVE)
 *   /__test/return/refund?rid=R[&reject=reason]  -> (REFUND in AUDIT | RETURN in RECEIVED) to COMPLETED
 *                                                 with a refund record (or REJECT_REFUND)
 *   /__test/hits[?path=prefix]                 -> requests recorded for PV/UV (/pv, /hotSearch) and the other
 *                                                 hosts (poster, YinBao, /trade/deliveryInfos)
 * Sort codes (sortFlag) of goods lists, as RxDataTool.getSortList: 0 default, 1 newest, 2 price high-low,
 *   3 price low-high, 4 sales.
 * POST /return/transfer takes {tid, returnItems:[{skuId, num}]} (the return draft).
 */
public final class StubServer {

    public static final String OK = "K-000000";
    public static final String TOKEN_EXPIRED = "K-010001";
    public static final String LOGIN_FAILED = "K-010002";
    public static final String SMS_WRONG = "K-010003";
    public static final String FAIL = "K-000001";
    public static final String NOT_FOUND = "K-000002";
    public static final String PROMOTION_CHANGED = "K-999999";

    private static final Set<String> API_PREFIXES = new HashSet<>(Arrays.asList("login", "register", "perfect",
            "checkSmsByRegister", "checkSmsByForgot", "validateSmsByForgot", "passwordByForgot", "balancePayPassword",
            "validatePayPassword", "payPasswordByForgot", "customer", "third", "message-jpush-alias", "goods",
            "flashsalebase", "purchaseRecord", "recommend", "store", "stores", "storeCate", "freightTemplate", "site",
            "marketing", "gift", "coupon-info", "coupon-code", "trade", "account", "pointsConfig", "pay", "return",
            "boss", "material", "message-info", "message-read", "mobile-setting", "system", "common", "files", "__test"));

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply sent as is, outside the envelope. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(JsonElement e) {
            return new Raw(200, "application/json;charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static ApiError fail(String message) {
        return new ApiError(FAIL, message);
    }

    static ApiError notFound(String message) {
        return new ApiError(NOT_FOUND, message);
    }

    /** One uploaded multipart part. */
    static final class Part {
        String name, filename, type;
        byte[] data;
    }

    /** One request as the handlers see it. */
    static final class Req {
        String method, path, host;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        byte[] raw = new byte[0];
        String contentType = "";
        State.Cust cust;
        private JsonElement json;

        JsonElement json() {
            if (json == null) {
                try {
                    String text = new String(raw, StandardCharsets.UTF_8).trim();
                    json = text.isEmpty() || !(text.startsWith("{") || text.startsWith("[")) ? new JsonObject() : JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw fail("请求数据格式错误");
                }
            }
            return json;
        }

        JsonObject body() {
            return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject();
        }

        JsonArray array() {
            return json().isJsonArray() ? json().getAsJsonArray() : new JsonArray();
        }

        String var(String name) {
            return vars.get(name);
        }

        /** A parameter from the query string, a form field or the JSON body, in that order. */
        String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            return str(body(), name);
        }

        int pageNum() {
            return Math.max(0, intv(body(), "pageNum", 0));
        }

        int pageSize() {
            int size = intv(body(), "pageSize", 10);
            return size <= 0 ? 10 : size;
        }
    }

    private static final class Route {
        final String method;
        final Pattern exact, loose;
        final List<String> names = new ArrayList<>();
        final boolean open, literal;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            this.literal = !pattern.contains("{");
            this.exact = compile(pattern);
            this.loose = compile(normalize(pattern));
        }

        private Pattern compile(String pattern) {
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
            int last = 0;
            names.clear();
            while (m.find()) {
                re.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(pattern.substring(last)));
            return Pattern.compile(re.toString());
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final String url;
    final State state;
    private final List<Route> routes = new ArrayList<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        state = new State(url);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        new AccountApi(state).register(this);
        new GoodsApi(state).register(this);
        new CartApi(state).register(this);
        new TradeApi(state).register(this);
        new ReturnApi(state).register(this);
        new ProfileApi(state).register(this);
        route("POST", "/common/uploadResource", false, this::upload);
        route("GET", "/files/{name}", true, this::file);
        for (String method : new String[]{"GET", "POST"})
            route(method, "/__test/hits", true, r -> {
                List<JsonElement> out = new ArrayList<>();
                for (JsonObject h : state.hits) if (r.param("path") == null || str(h, "path").startsWith(r.param("path"))) out.add(h);
                return out;
            });
    }

    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    void route(String method, String pattern, boolean open, Handler handler) {
        routes.add(new Route(method, pattern, open, handler));
    }

    private static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private Route find(Req r) {
        for (int pass = 0; pass < 4; pass++) {
            boolean loose = pass >= 2, literal = pass % 2 == 0;
            String path = loose ? normalize(r.path) : r.path;
            for (Route route : routes) {
                if (route.literal != literal || !route.method.equals(r.method)) continue;
                Matcher m = (loose ? route.loose : route.exact).matcher(path);
                if (!m.matches()) continue;
                for (int i = 0; i < route.names.size(); i++) r.vars.put(route.names.get(i), m.group(i + 1));
                return route;
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase();
            r.path = ex.getRequestURI().getPath();
            r.host = ex.getRequestHeaders().getFirst("Host");
            parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            r.raw = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.contentType = ct == null ? "" : ct;
            if (r.contentType.startsWith("application/x-www-form-urlencoded"))
                parseQuery(new String(r.raw, StandardCharsets.UTF_8), r.form);
            if (r.contentType.startsWith("multipart/form-data")) parseMultipart(r);
            Raw reply;
            synchronized (state) {
                reply = dispatch(r, ex.getRequestHeaders().getFirst("Authorization"));
            }
            if (Boolean.getBoolean("stubserver.log"))
                System.out.println("[stub-server] " + r.method + " " + r.path + " -> " + reply.status);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            byte[] body = GSON.toJson(obj("code", "K-999998", "message", "服务器内部错误", "context", null)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private Raw dispatch(Req r, String authorization) {
        Route route = find(r);
        if (route == null) {
            String first = r.path.replaceAll("^/+", "").split("/")[0];
            if (API_PREFIXES.contains(first))
                return new Raw(404, "application/json;charset=UTF-8", envelope("K-000404", "接口不存在: " + r.method + " " + r.path, null));
            recordHit(r);
            return ok(null);
        }
        if (authorization != null && authorization.startsWith("Bearer ")) {
            String customerId = state.tokens.get(authorization.substring(7).trim());
            if (customerId != null) r.cust = state.customers.get(customerId);
        }
        try {
            if (!route.open && r.cust == null) throw new ApiError(TOKEN_EXPIRED, "登录已失效，请重新登录");
            Object result = route.handler.handle(r);
            return result instanceof Raw ? (Raw) result : ok(result);
        } catch (ApiError e) {
            return new Raw(200, "application/json;charset=UTF-8", envelope(e.code, e.getMessage(), null));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void recordHit(Req r) {
        String body = new String(r.raw, StandardCharsets.UTF_8);
        state.hits.add(obj("method", r.method, "host", r.host, "path", r.path, "query", r.query,
                "body", body.length() > 2000 ? body.substring(0, 2000) : body, "time", State.now()));
    }

    private static Raw ok(Object context) {
        return new Raw(200, "application/json;charset=UTF-8", envelope(OK, "操作成功", context));
    }

    private static byte[] envelope(String code, String message, Object context) {
        return GSON.toJson(obj("code", code, "message", message, "context", context)).getBytes(StandardCharsets.UTF_8);
    }

    /** A Spring-like page (0-based pageNum) over the whole list. */
    static JsonObject page(List<? extends JsonElement> all, int pageNum, int pageSize) {
        int total = all.size();
        int from = Math.min(total, pageNum * pageSize), to = Math.min(total, from + pageSize);
        int pages = (total + pageSize - 1) / pageSize;
        JsonArray content = new JsonArray();
        for (JsonElement e : all.subList(from, to)) content.add(e);
        return obj("content", content, "number", pageNum, "size", pageSize, "numberOfElements", to - from,
                "total", total, "totalElements", total, "totalPages", pages, "first", pageNum == 0,
                "last", pageNum >= pages - 1, "empty", to == from);
    }

    static JsonObject page(List<? extends JsonElement> all, Req r) {
        return page(all, r.pageNum(), r.pageSize());
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(r.raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < r.raw.length && r.raw[start] == '-' && r.raw[start + 1] == '-') break;
            int headEnd = indexOf(r.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(r.raw, delim, start);
            if (headEnd < 0 || next < 0) break;
            Part p = new Part();
            for (String line : new String(r.raw, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(line);
                    if (n.find()) p.name = n.group(1);
                    Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                    if (f.find()) p.filename = f.group(1);
                } else if (lower.startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2 >= headEnd + 4 ? next - 2 : next;
            p.data = Arrays.copyOfRange(r.raw, headEnd + 4, dataEnd);
            if (p.name != null) {
                if (p.filename == null) r.form.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                else r.parts.put(p.name, p);
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- upload (api.md §7)

    private Object upload(Req r) {
        Part p = r.parts.get("uploadFile");
        if (p == null || p.data.length == 0) throw fail("请选择要上传的文件");
        boolean video = "VIDEO".equalsIgnoreCase(r.query.get("resourceType"));
        String name = p.filename == null ? "" : p.filename;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : (video ? ".mp4" : ".jpg");
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = video ? ".mp4" : ".jpg";
        String type = p.type == null || p.type.endsWith("/*") || p.type.isEmpty() ? guessType(ext, video) : p.type;
        String file = Long.toHexString(System.nanoTime()) + state.random.nextInt(1000) + ext;
        state.files.put(file, p.data);
        state.fileTypes.put(file, type);
        List<String> urls = new ArrayList<>();
        urls.add(url + "/files/" + file);
        return urls;
    }

    private static String guessType(String ext, boolean video) {
        switch (ext) {
            case ".png": return "image/png";
            case ".gif": return "image/gif";
            case ".webp": return "image/webp";
            case ".mp4": return "video/mp4";
            case ".mov": return "video/quicktime";
            case ".3gp": return "video/3gpp";
            default: return video ? "video/mp4" : "image/jpeg";
        }
    }

    private Object file(Req r) {
        byte[] data = state.files.get(r.var("name"));
        if (data == null) return new Raw(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        return new Raw(200, state.fileTypes.get(r.var("name")), data);
    }
}
