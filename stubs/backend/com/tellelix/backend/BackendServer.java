// Stand-in for the SDK's back end, which can't be had here: a small local HTTP
// server that answers the SDK's requests by path so the tests can run without it.
package com.tellelix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    public final Map<String, Object> settings = new LinkedHashMap<String, Object>();

    private static final String[] SERVER_KEYS = {
        "forum", "forumHost", "customerHost", "customerApiHost", "forumApiHost",
        "forumShareHost", "miniGamesUrl", "loginTimeLimitFront", "loginTimeLimitAfter"
    };
    private static final DateTimeFormatter BIRTH_FORMAT =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> requests = new ArrayList<String>();
    private final List<JSONObject> events = new ArrayList<JSONObject>();
    private final List<JSONObject> steps = new ArrayList<JSONObject>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final AtomicInteger orderCounter = new AtomicInteger();
    private volatile boolean failing;

    private static class Account {
        String platformId;
        String userName;
        String password = "";
        String phone;
        String email;
        int hasIdAuth;
        int age;
        String passwordHash = md5("");
    }

    private static class Refusal extends Exception {
        Refusal(String reason) {
            super(reason);
        }
    }

    private BackendServer(HttpServer server) {
        this.server = server;
        settings.put("protocol", "https://h5.gamesite.example/protocol.html");
        settings.put("forum", "forum1001");
        settings.put("forumHost", "https://forum.gamesite.example/");
        settings.put("customerHost", "https://cs.gamesite.example/");
        settings.put("customerApiHost", "https://cs-api.gamesite.example/");
        settings.put("forumApiHost", "https://forum-api.gamesite.example/");
        settings.put("forumShareHost", "https://forum-share.gamesite.example/");
        settings.put("miniGamesUrl", "https://mini.gamesite.example/");
        settings.put("loginTimeLimitFront", 8);
        settings.put("loginTimeLimitAfter", 22);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static BackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BackendServer backend = new BackendServer(http);
        http.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public List<JSONObject> getEvents() {
        synchronized (events) {
            return new ArrayList<JSONObject>(events);
        }
    }

    public List<JSONObject> getSteps() {
        synchronized (steps) {
            return new ArrayList<JSONObject>(steps);
        }
    }

    public List<JSONObject> getOrders() {
        synchronized (orders) {
            return new ArrayList<JSONObject>(orders);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = uri.getHost() == null ? "" : uri.getHost();
            }
            int colon = host.lastIndexOf(':');
            if (colon >= 0 && colon > host.lastIndexOf(']')) {
                host = host.substring(0, colon);
            }
            synchronized (requests) {
                requests.add(host + path);
            }
            String text = readBody(exchange).trim();
            if (failing) {
                send(exchange, 500, "text/plain; charset=utf-8", "broken");
                return;
            }
            JSONObject body;
            try {
                body = text.isEmpty() || text.equals("null") ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                send(exchange, 400, "text/plain; charset=utf-8", "请求格式错误");
                return;
            }
            JSONObject answer;
            try {
                answer = answer(path, body);
            } catch (Refusal r) {
                send(exchange, 400, "text/plain; charset=utf-8", r.getMessage());
                return;
            }
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString());
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", "error: " + e);
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(String path, JSONObject body) throws Refusal, JSONException {
        if (path.equals("/config/center")) {
            JSONObject out = new JSONObject();
            out.put("protocol", settings.get("protocol"));
            return out;
        }
        if (path.equals("/config/server")) {
            JSONObject out = new JSONObject();
            for (String key : SERVER_KEYS) {
                out.put(key, settings.get(key));
            }
            return out;
        }
        if (path.equals("/user/login")) {
            return login(body);
        }
        if (path.equals("/user/password")) {
            return changePassword(body);
        }
        if (path.equals("/user/realname")) {
            return realName(body);
        }
        if (path.equals("/pay/order")) {
            return order(body);
        }
        if (path.equals("/role/event")) {
            synchronized (events) {
                events.add(body);
            }
            return new JSONObject().put("ret", 0);
        }
        if (path.equals("/game/step")) {
            synchronized (steps) {
                steps.add(body);
            }
            return new JSONObject().put("ret", 0);
        }
        if (path.equals("/role/num")) {
            String serverId = str(body, "params");
            Set<String> roles = new HashSet<String>();
            for (JSONObject event : getEvents()) {
                if (str(event, "serverId").equals(serverId)) {
                    roles.add(str(event, "roleId"));
                }
            }
            JSONObject out = new JSONObject();
            out.put("ret", 0);
            out.put("msg", String.valueOf(roles.size()));
            out.put("key", body.opt("key") == null ? JSONObject.NULL : body.opt("key"));
            return out;
        }
        return null;
    }

    private JSONObject login(JSONObject body) throws Refusal, JSONException {
        String uid = str(body, "uid");
        String session = str(body, "session");
        if (uid.isEmpty() || session.isEmpty()) {
            throw new Refusal("账号或会话为空");
        }
        Account account;
        synchronized (accounts) {
            account = accounts.get(uid);
            if (account == null) {
                account = new Account();
                account.platformId = "p" + uid;
                account.userName = "u" + uid;
                accounts.put(uid, account);
            }
            JSONObject out = new JSONObject();
            out.put("platformId", account.platformId);
            out.put("userName", account.userName);
            out.put("password", account.password);
            out.put("hasIdAuth", account.hasIdAuth);
            out.put("age", account.age);
            if (account.phone != null) {
                out.put("phone", account.phone);
            }
            if (account.email != null) {
                out.put("email", account.email);
            }
            return out;
        }
    }

    private JSONObject changePassword(JSONObject body) throws Refusal, JSONException {
        String userName = str(body, "userName");
        synchronized (accounts) {
            Account account = null;
            for (Account a : accounts.values()) {
                if (a.userName.equals(userName)) {
                    account = a;
                }
            }
            if (account == null) {
                throw new Refusal("用户不存在");
            }
            if (!str(body, "oldPassword").equals(account.passwordHash)) {
                throw new Refusal("原密码错误");
            }
            account.passwordHash = str(body, "newPassword");
        }
        JSONObject out = new JSONObject();
        out.put("ret", 0);
        out.put("msg", "ok");
        return out;
    }

    private JSONObject realName(JSONObject body) throws Refusal, JSONException {
        String platformId = str(body, "platformId");
        String name = str(body, "name");
        String idNumber = str(body, "idNumber");
        synchronized (accounts) {
            Account account = null;
            for (Account a : accounts.values()) {
                if (a.platformId.equals(platformId)) {
                    account = a;
                }
            }
            if (account == null) {
                throw new Refusal("用户不存在");
            }
            if (name.trim().isEmpty()) {
                throw new Refusal("姓名不能为空");
            }
            if (idNumber.length() != 18) {
                throw new Refusal("身份证号码无效");
            }
            LocalDate today = LocalDate.now();
            LocalDate birth;
            try {
                birth = LocalDate.parse(idNumber.substring(6, 14), BIRTH_FORMAT);
            } catch (DateTimeParseException e) {
                throw new Refusal("身份证号码无效");
            }
            if (!birth.isBefore(today)) {
                throw new Refusal("身份证号码无效");
            }
            int age = Period.between(birth, today).getYears();
            account.hasIdAuth = 1;
            account.age = age;
            JSONObject out = new JSONObject();
            out.put("isRealName", true);
            out.put("age", age);
            return out;
        }
    }

    private JSONObject order(JSONObject body) throws Refusal, JSONException {
        JSONObject payParams = body.optJSONObject("payParams");
        if (payParams == null || payParams.isNull("price")) {
            throw new Refusal("金额无效");
        }
        double price = payParams.optDouble("price", Double.NaN);
        if (!(price > 0)) {
            throw new Refusal("金额无效");
        }
        synchronized (orders) {
            orders.add(body);
        }
        return new JSONObject().put("orderId", "ord" + orderCounter.incrementAndGet());
    }

    private static String str(JSONObject obj, String key) {
        if (obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        byte[] bytes = in.readAllBytes();
        in.close();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
