// Stand-in for the app's REST backend (not reachable here): a small server on localhost, data in memory.
// - start() binds a free port on 127.0.0.1, sets the app's settings parrotone.api.url (NetworkModule,
//   HttpModule) and parrotone.images.url (ImageUploader) to it, and returns its URL; later calls return
//   the same server. The tests that need it and AppLauncher start it.
// - api/... answers in PostgREST's manner: table reads with column filters (eq., neq., gt., gte., lt., lte.,
//   is., in.(..)), or=(col.op.value,..), order=col.asc|desc, the Range header, Accept:
//   application/vnd.pgrst.object+json (exactly one row or 406), Prefer: return=representation, and
//   api/rpc/<function> with the JSON body as its one parameter (Prefer: params=single-object).
// - srv/... is the custom service: auth, uploads (signed URLs that point back here), conversations,
//   subscriptions, contacts sync, blocking.
// - Auth: srv/auth/app_login and app_signup take the sign-in stand-in's unsigned Firebase ID token
//   (payload "user_id"/"sub", "email", "phone_number", "exp") and answer with the backend's own token, an
//   HS256 JWT {"sub", "role", "iat", "exp"} signed with a key made at start; every other call needs it.
// - Errors carry the status and text ErrorMapper reads: JSON {"code", "message", "details"}, except the
//   two 401 JWT errors, whose body is the bare message ("JWT expired", "JWSError JWSInvalidSignature").
// The rules (who sees what, likes, blocks, friendships, limits) are in Backend.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendStandIn {
    private static HttpServer server;
    private static String url;
    private static Backend backend;
    private static volatile String droppedPath;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final byte[] KEY = new byte[32];

    private BackendStandIn() {
    }

    /** Starts the server once (later calls return the running one) and points the app's settings at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            new SecureRandom().nextBytes(KEY);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            backend = new Backend(url);
            server.createContext("/", BackendStandIn::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.setProperty("parrotone.api.url", url);
        System.setProperty("parrotone.images.url", url);
        return url;
    }

    public static String url() {
        return url;
    }

    /** While [path] is set, its requests lose their connection before any reply, as on a dropped network; null ends it. */
    public static void dropConnections(String path) {
        droppedPath = path;
    }

    /** The push tokens the app registered for the user [uid] (srv update_notification_token). */
    public static List<String> pushTokens(String uid) {
        synchronized (backend) {
            return backend.pushTokens(uid);
        }
    }

    /** The users [uid] reported for abuse (rpc create_abuse_report), one entry a report. */
    public static List<String> reportedBy(String uid) {
        synchronized (backend) {
            return backend.reportedBy(uid);
        }
    }

    // ---- requests and replies ----

    /** An error reply: thrown anywhere while a request is handled. */
    static final class Failure extends RuntimeException {
        final int status;
        final String body;

        Failure(int status, String body) {
            super(body);
            this.status = status;
            this.body = body;
        }
    }

    static Failure fail(int status, String code, String message, String details) {
        return new Failure(status, GSON.toJson(obj("code", code, "message", message, "details", details)));
    }

    static final class Req {
        String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body;
        String caller;

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        boolean wantsObject() {
            String accept = header("Accept");
            return accept != null && accept.contains("application/vnd.pgrst.object+json");
        }

        boolean wantsRepresentation() {
            String prefer = header("Prefer");
            return prefer != null && prefer.contains("return=representation");
        }

        String text() {
            return body == null ? "" : new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            String text = text().trim();
            if (text.isEmpty()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // falls through to the PostgREST parse error below
            }
            throw fail(400, "PGRST102", "Empty or invalid json", null);
        }

        /** A form field of an application/x-www-form-urlencoded body. */
        String form(String name) {
            for (String pair : text().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && decode(pair.substring(0, eq)).equals(name)) return decode(pair.substring(eq + 1));
            }
            return null;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String contentRange;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply empty(int status) {
            return new Reply(status, null, new byte[0]);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getRawPath().equals("/" + droppedPath)) {
            ex.close(); // no reply was begun, so this closes the connection
            return;
        }
        Reply reply;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0) req.query.put(decode(pair), "");
                    else req.query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(Locale.ROOT), String.join(",", h.getValue()));
            }
            req.body = readAll(ex.getRequestBody());
            synchronized (backend) {
                reply = backend.handle(req);
            }
        } catch (Failure f) {
            boolean bare = f.status == 401;
            reply = new Reply(f.status, bare ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                    f.body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply = new Reply(500, "application/json; charset=utf-8",
                    GSON.toJson(obj("message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.contentRange != null) ex.getResponseHeaders().set("Content-Range", reply.contentRange);
        boolean noBody = reply.body.length == 0;
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- tokens ----

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The backend's own session token for a user, valid for the given number of seconds. */
    static String issueToken(String uid, long seconds) {
        long now = System.currentTimeMillis() / 1000;
        String head = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64(GSON.toJson(obj("sub", uid, "role", "app_user", "iat", now, "exp", now + seconds))
                .getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64(sign(head + "." + body));
    }

    private static Failure badSignature() {
        return new Failure(401, "JWSError JWSInvalidSignature");
    }

    /** Payload of the bearer token; signed tokens must carry this server's signature. Checks exp. */
    static JsonObject bearer(Req req, boolean signed) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) throw badSignature();
        String[] parts = auth.substring(7).trim().split("\\.", -1);
        if (parts.length != 3) throw badSignature();
        if (signed && !java.security.MessageDigest.isEqual(sign(parts[0] + "." + parts[1]), unb64(parts[2]))) {
            throw badSignature();
        }
        JsonObject payload;
        try {
            payload = JsonParser.parseString(new String(unb64(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw badSignature();
        }
        if (!payload.has("exp") || payload.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
            throw new Failure(401, "JWT expired");
        }
        return payload;
    }

    private static byte[] unb64(String s) {
        try {
            return Base64.getUrlDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw badSignature();
        }
    }

    // ---- PostgREST reads ----

    /** Applies the request's filters, order and Range to rows, then the single-object rule. */
    static Reply select(Req req, List<JsonObject> rows) {
        List<JsonObject> out = filter(req, rows);
        order(out, req.query.get("order"));
        int total = out.size();
        String range = req.header("Range");
        int from = 0;
        if (range != null && range.matches("\\d+-\\d*")) {
            String[] ends = range.split("-", -1);
            from = Math.min(Integer.parseInt(ends[0]), out.size());
            int to = ends[1].isEmpty() ? out.size() - 1 : Math.min(Integer.parseInt(ends[1]), out.size() - 1);
            out = new ArrayList<>(out.subList(from, Math.max(from, to + 1)));
        }
        if (req.wantsObject()) return Reply.json(200, single(out));
        Reply reply = Reply.json(200, array(out));
        reply.contentRange = (out.isEmpty() ? "*" : from + "-" + (from + out.size() - 1)) + "/" + total;
        return reply;
    }

    static JsonObject single(List<JsonObject> rows) {
        if (rows.size() != 1) {
            throw fail(406, "PGRST116", "JSON object requested, multiple (or no) rows returned",
                    "Results contain " + rows.size() + " rows, application/vnd.pgrst.object+json requires 1 row");
        }
        return rows.get(0);
    }

    static List<JsonObject> filter(Req req, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            boolean keep = true;
            for (Map.Entry<String, String> q : req.query.entrySet()) {
                String key = q.getKey();
                if (key.equals("order") || key.equals("select")) continue;
                keep = key.equals("or") ? anyOf(row, q.getValue()) : matches(row, key, q.getValue());
                if (!keep) break;
            }
            if (keep) out.add(row);
        }
        return out;
    }

    private static boolean anyOf(JsonObject row, String expr) {
        String inner = expr.trim();
        if (!inner.startsWith("(") || !inner.endsWith(")")) throw fail(400, "PGRST100", "failed to parse logic tree (" + expr + ")", null);
        for (String term : inner.substring(1, inner.length() - 1).split(",")) {
            String t = term.trim();
            int dot = t.indexOf('.');
            if (dot < 0) throw fail(400, "PGRST100", "failed to parse logic tree (" + expr + ")", null);
            if (matches(row, t.substring(0, dot), t.substring(dot + 1))) return true;
        }
        return false;
    }

    static boolean matches(JsonObject row, String column, String expr) {
        int dot = expr.indexOf('.');
        if (dot < 0) throw fail(400, "PGRST100", "failed to parse filter (" + expr + ")", null);
        String op = expr.substring(0, dot);
        String value = expr.substring(dot + 1);
        JsonElement cell = row.get(column);
        String have = cell == null || cell.isJsonNull() ? null : cell.isJsonPrimitive() ? cell.getAsString() : cell.toString();
        switch (op) {
            case "eq": return have != null && have.equals(value);
            case "neq": return have != null && !have.equals(value);
            case "gt": return have != null && compare(have, value) > 0;
            case "gte": return have != null && compare(have, value) >= 0;
            case "lt": return have != null && compare(have, value) < 0;
            case "lte": return have != null && compare(have, value) <= 0;
            case "is": return value.equals("null") ? have == null : value.equalsIgnoreCase(have);
            case "in":
                for (String v : value.replaceAll("^\\(|\\)$", "").split(",")) if (v.trim().equals(have)) return true;
                return false;
            default: throw fail(400, "PGRST100", "failed to parse filter (" + expr + ")", null);
        }
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    static void order(List<JsonObject> rows, String order) {
        if (order == null || order.isEmpty()) return;
        Comparator<JsonObject> all = null;
        for (String term : order.split(",")) {
            String[] p = term.trim().split("\\.");
            String column = p[0];
            boolean desc = p.length > 1 && p[1].equals("desc");
            Comparator<JsonObject> c = (x, y) -> {
                String a = text(x.get(column)), b = text(y.get(column));
                if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
                return compare(a.toLowerCase(Locale.ROOT), b.toLowerCase(Locale.ROOT));
            };
            if (desc) c = c.reversed();
            all = all == null ? c : all.thenComparing(c);
        }
        rows.sort(all);
    }

    // ---- JSON helpers ----

    static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object item : (Collection<?>) v) a.add(el(item));
            return a;
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }

    static JsonArray array(Collection<?> items) {
        return (JsonArray) el(items);
    }

    /** Dates as the app's Gson reads them (yyyy-MM-dd'T'HH:mm:ssZZZZ). */
    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
}
