// Stand-in for the app's API server: a small in-memory HTTP server (the JDK's HttpServer, gson) on 127.0.0.1.
package com.nortatia.upup.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortatia.upup.http.ErrorCodes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves /api/&lt;name&gt; (the names NetworkUtils.buildApiUrl is given), the image upload at /upload
 * and the uploaded images at /images/. Replies {"status":"OK", ...data} or {"status":"FAIL",
 * "error_code", "message"}. A session is a cookie that login sets. Each area's endpoints are in
 * its own file, registered below.
 */
public class ApiServer {
    private static ApiServer running;
    private static final Gson GSON = new Gson();
    private static final String SECRET = UUID.randomUUID().toString();

    final Store db = new Store();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final HttpServer http;
    /** http://127.0.0.1:port/ */
    final String base;

    interface Endpoint {
        Map<String, Object> serve(Request r);
    }

    /** A FAIL reply, with one of the app's error codes (http/ErrorCodes). */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiServer() throws IOException {
        AccountApi.register(this);
        PlanApi.register(this);
        StuffApi.register(this);
        DynamicApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/", this::api);
        http.createContext("/upload", this::upload);
        http.createContext("/images/", this::image);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts the server, once until stop(), and returns it. */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) running = new ApiServer();
        return running;
    }

    /** Stops the server; the next start() starts a new, empty one (the tests start one each). */
    public static synchronized void stop() {
        if (running != null) running.http.stop(0);
        running = null;
    }

    /** The base address of the API, for the app's setting upup.api.base. */
    public String apiBase() {
        return base + "api/";
    }

    /** There is no SMS gateway: get_phone_verify_code logs the code, and tests read it here. */
    public String smsCode(String phone) {
        synchronized (db) {
            return db.smsCodes.get(phone);
        }
    }

    /** Makes an account as a finished sign-up would (password: the md5 the app sends); returns its user_info JSON. */
    public String createUser(String phone, String md5Password, String nickname) {
        synchronized (db) {
            Store.User u = db.addUser(phone, md5Password, nickname);
            return GSON.toJson(db.userInfo(u, u));
        }
    }

    /** Signs the account of a phone in, as login does; returns the value of the session cookie "sid". */
    public String signIn(String phone) {
        synchronized (db) {
            return db.newSession(db.userByPhone(phone));
        }
    }

    /** An endpoint that needs a signed-in user. */
    void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** An endpoint that anyone may call. */
    void open(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
        open.add(name);
    }

    private void api(HttpExchange ex) throws IOException {
        Request r = new Request(ex);
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        Map<String, Object> reply;
        synchronized (db) {
            r.user = db.users.get(db.sessions.get(r.sid));
            try {
                Endpoint endpoint = endpoints.get(name);
                if (endpoint == null) throw new Fail(ErrorCodes.FAIL, "没有这个接口：" + name);
                if (r.user == null && !open.contains(name)) throw new Fail(ErrorCodes.NOT_LOGIN, "请先登录");
                reply = Store.map("status", "OK");
                Map<String, Object> data = endpoint.serve(r);
                if (data != null) reply.putAll(data);
            } catch (Fail f) {
                reply = Store.map("status", "FAIL", "error_code", f.code, "message", f.getMessage());
            } catch (RuntimeException e) {
                reply = Store.map("status", "FAIL", "error_code", ErrorCodes.INVALID_PARAM, "message", e.toString());
            }
        }
        if (r.newSid != null) ex.getResponseHeaders().add("Set-Cookie", "sid=" + r.newSid + "; Path=/");
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Signs an upload policy, so that /upload takes only what get_image_sign allowed. */
    static String sign(String policy) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((policy + "&" + SECRET).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form upload (file, policy, signature); the policy names where the file is kept. */
    private void upload(HttpExchange ex) throws IOException {
        Request r = new Request(ex);
        String policy = r.p("policy");
        byte[] file = r.files.get("file");
        JsonObject reply = new JsonObject();
        int code = 403;
        if (policy == null || file == null || !sign(policy).equals(r.p("signature"))) {
            reply.addProperty("message", "签名错误");
        } else {
            JsonObject p = GSON.fromJson(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8), JsonObject.class);
            if (p.get("expiration").getAsLong() < Store.now() / 1000) {
                reply.addProperty("message", "授权已过期");
            } else {
                String key = p.get("save-key").getAsString();
                synchronized (db) {
                    db.images.put(key, file);
                }
                code = 200;
                reply.addProperty("message", "ok");
                reply.addProperty("url", key);
                reply.addProperty("time", Store.now() / 1000);
            }
        }
        reply.addProperty("code", code);
        send(ex, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex) throws IOException {
        byte[] file;
        synchronized (db) {
            file = db.images.get(ex.getRequestURI().getPath());
        }
        if (file == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, "image/png", file);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its parameters (GET query, POST form or multipart), files, session and user. */
    static class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String sid, newSid;
        Store.User user;

        Request(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            Matcher m = Pattern.compile("(?:^|[;\\s])sid=([^;\\s]+)").matcher(cookies == null ? "" : cookies);
            if (m.find()) sid = m.group(1);
        }

        private void form(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
                int head = at + delimiter.length + 2;
                int data = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
                int next = indexOf(body, delimiter, data);
                if (data < 0 || next < 0) return;
                String headers = new String(body, head, data - head, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
                byte[] value = Arrays.copyOfRange(body, data + 4, next - 2);
                if (name.find()) {
                    if (headers.contains("filename=")) files.put(name.group(1), value);
                    else params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (data[i + j] != part[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        String p(String name) {
            return params.get(name);
        }

        /** A parameter that must be given and not empty. */
        String need(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new Fail(ErrorCodes.INVALID_PARAM, "缺少参数 " + name);
            return value;
        }

        int num(String name, int defaultValue) {
            try {
                return params.containsKey(name) ? Integer.parseInt(params.get(name)) : defaultValue;
            } catch (NumberFormatException e) {
                throw new Fail(ErrorCodes.INVALID_PARAM, "参数不是数字：" + name);
            }
        }

        boolean flag(String name) {
            return Boolean.parseBoolean(params.get(name));
        }

        /** The values of the parameters named prefix + N + suffix (as task-0-day-1), by N. */
        TreeMap<Integer, String> indexed(String prefix, String suffix) {
            TreeMap<Integer, String> values = new TreeMap<>();
            Pattern p = Pattern.compile(Pattern.quote(prefix) + "(\\d+)" + Pattern.quote(suffix));
            for (Map.Entry<String, String> e : params.entrySet()) {
                Matcher m = p.matcher(e.getKey());
                if (m.matches()) values.put(Integer.parseInt(m.group(1)), e.getValue());
            }
            return values;
        }

        /** The page that start_index (from 1) and count (-1 for all) ask for. */
        <T> List<T> page(List<T> all) {
            int from = Math.min(Math.max(num("start_index", 1) - 1, 0), all.size());
            int count = num("count", -1);
            return new ArrayList<>(all.subList(from, count < 0 ? all.size() : Math.min(all.size(), from + count)));
        }

        /** Starts a session for the user, sent back as the sid cookie. */
        void signIn(Store.User u, Store db) {
            newSid = db.newSession(u);
            user = u;
        }
    }
}
