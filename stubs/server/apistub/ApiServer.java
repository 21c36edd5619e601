// Stand-in for the app's API server (ServiceAPI at Constants.URI) and for the IP look-up
// (Constants.IP_URI), neither of which can be had here. It serves every ServiceAPI path under
// /api/..., GET /json/, the content images (/img/<name>.png) and the uploaded and "repaired" photos
// (/files/<name>); it keeps users, tokens, SMS codes, coins, VIP state, records, orders, feedback and
// manual-repair requests in memory. The server's own content comes from /apistub/api-data.json
// (stubs/server-data). Run: java apistub.ApiServer [port] (default 8090); tests: ApiServer.start(0).
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> IMAGE_KEYS = new HashSet<>(Arrays.asList(
            "img", "home_img", "notice_img", "original_img", "edit_img"));

    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Path dir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>(); // by token
    private final List<Rec> records = new ArrayList<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> usedVipCodes = new HashSet<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> artificial = new ArrayList<>();
    /** The ip that the last registration (index/info) sent; read by tests. */
    public volatile String registeredIp;
    private int nextUserId = 10001;
    private int nextLogId = 1;
    private int nextOrder = 1;

    private static final class User {
        String id, token, phone;
        int coins, vipType;
        long vipEnd;
    }

    private static final class Rec {
        String id, userId, oldFile, repairFile, created;
        int type;
    }

    private ApiServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (InputStreamReader in = new InputStreamReader(
                ApiServer.class.getResourceAsStream("/apistub/api-data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        dir = Files.createTempDirectory("apistub-files");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try (var files = Files.list(dir)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(dir);
        } catch (IOException ignored) {
            // temp files only
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[apistub] API server stand-in at " + server.baseUrl());
    }

    // ---- readers and the billing hook for tests

    /** The last SMS code issued for the phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Marks an unpaid order paid and applies its plan (VIP) or coin pack (coins); false if unknown or already paid. */
    public synchronized boolean markPaid(String orderNum) {
        Map<String, String> order = orders.get(orderNum);
        if (order == null || order.get("paid").equals("1")) return false;
        User u = users.values().stream().filter(x -> x.id.equals(order.get("user_id"))).findFirst().orElse(null);
        JsonObject item = offer(Integer.parseInt(order.get("price_id")));
        if (u == null || item == null) return false;
        if (item.has("coins")) {
            u.coins += item.get("coins").getAsInt();
        } else {
            grantVip(u, item.get("vip_type").getAsInt(), item.get("vip_days").getAsInt());
        }
        order.put("paid", "1");
        return true;
    }

    /** The user's coins (use_number), or -1 for an unknown token. */
    public synchronized int coins(String token) {
        User u = users.get(token);
        return u == null ? -1 : u.coins;
    }

    public synchronized boolean isVip(String token) {
        User u = users.get(token);
        return u != null && vip(u);
    }

    /** How many repair records the token's user has. */
    public synchronized int recordCount(String token) {
        User u = users.get(token);
        return u == null ? 0 : (int) records.stream().filter(r -> r.userId.equals(u.id)).count();
    }

    /** Orders oldest first: order_num, user_id, type, price_id, paid ("0"/"1"), and the reported code and status. */
    public synchronized List<Map<String, String>> orders() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> o : orders.values()) copy.add(new LinkedHashMap<>(o));
        return copy;
    }

    /** Feedback as sent: user_id, con, email. */
    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Manual-repair requests as sent: user_id, name, phone, note. */
    public synchronized List<Map<String, String>> artificialRequests() {
        return new ArrayList<>(artificial);
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host;
            if (path.equals("/json/") || path.equals("/json")) {
                sendJson(ex, 200, obj("status", "success",
                        "query", ex.getRemoteAddress().getAddress().getHostAddress()));
            } else if (path.matches("/img/[A-Za-z0-9_-]+\\.png")) {
                // Content images are not stored pictures: each one is a plain PNG of a single
                // colour, generated from the name in the path.
                send(ex, 200, "image/png", Images.solidPng(path.substring(5, path.length() - 4)));
            } else if (path.matches("/files/[A-Za-z0-9_-]+\\.[a-z]+")
                    && Files.isRegularFile(dir.resolve(path.substring(7)))) {
                String name = path.substring(7);
                String ext = name.substring(name.lastIndexOf('.') + 1);
                send(ex, 200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), Files.readAllBytes(dir.resolve(name)));
            } else if (path.startsWith("/api/") && data.getAsJsonObject("pages").has(path.substring(5))) {
                JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(path.substring(5));
                String title = page.get("title").getAsString();
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + title + "</title></head><body><h1>" + title + "</h1><p>" + page.get("body").getAsString()
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/") && !ex.getRequestMethod().equals("POST")) {
                sendJson(ex, 405, answer(405, "请使用POST", null));
            } else {
                JsonObject answer = null;
                if (path.startsWith("/api/")) {
                    Forms form = Forms.parse(ex.getRequestHeaders().getFirst("Content-Type"),
                            ex.getRequestBody().readAllBytes());
                    answer = api(path.substring(5), form, ex.getRequestHeaders().getFirst("token"), base);
                }
                if (answer == null) {
                    sendJson(ex, 404, answer(404, "not found", null));
                } else {
                    sendJson(ex, 200, answer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, answer(500, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    // ---- the API

    private synchronized JsonObject api(String api, Forms f, String token, String base) throws IOException {
        switch (api) {
            case "home/banner":
                return ok(withUrls(data.get("banners"), base));
            case "home/index":
                return ok(withUrls(data.get("home"), base));
            case "home/recommend":
                return ok(obj("list", withUrls(data.get("recommend"), base)));
            case "home/details": {
                JsonObject t = type(f.get("type"));
                if (t == null) return answer(1001, "暂不支持该类型", null);
                User u = users.get(token);
                JsonObject shown = withUrls(t, base).getAsJsonObject();
                return ok(obj("notice_img", shown.get("notice_img"), "number", t.get("number"),
                        "use_number", u == null ? 0 : u.coins, "example_img", shown.get("example_img")));
            }
            case "config/get_config":
                return ok(data.get("config"));
            case "version/get_version":
                return ok(withUrls(data.get("version"), base));
            case "login/get_code":
                return sendCode(f.get("phone"), f.get("sing"), f.get("times"));
            case "login/login":
                return login(f.get("phone"), f.get("code"), token);
            case "index/info": {
                registeredIp = f.get("ip");
                User u = users.get(token);
                if (u == null) u = newUser();
                return ok(obj("user_id", u.id, "token", u.token));
            }
            default:
        }
        if (!api.startsWith("user/") && !api.startsWith("img/") && !api.startsWith("pay/")) return null;
        if (token == null || token.isEmpty()) return answer(3000, "请先登录", null);
        User u = users.get(token);
        if (u == null) return answer(4000, "登录已失效，请重新登录", null);
        switch (api) {
            case "user/info":
                return ok(obj("is_vip", vip(u) ? 1 : 0, "vip_type", vip(u) ? u.vipType : 0,
                        "end_time", vip(u) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.vipEnd)) : "",
                        "use_number", u.coins));
            case "user/feed_back":
                if (empty(f.get("con"))) return answer(1001, "请填写反馈内容", null);
                feedbacks.add(map("user_id", u.id, "con", f.get("con"), "email", f.get("email")));
                return answer(200, "提交成功", null);
            case "img/artificial":
                if (empty(f.get("phone"))) return answer(1001, "请填写手机号", null);
                artificial.add(map("user_id", u.id, "name", f.get("name"), "phone", f.get("phone"),
                        "note", f.get("note")));
                return answer(200, "提交成功", null);
            case "user/log_list":
                return logList(u, number(f.get("page"), 1), number(f.get("pageone"), 10), base);
            case "user/log_del": {
                Set<String> ids = new HashSet<>();
                for (String id : String.valueOf(f.get("log_id")).split(",")) {
                    if (!id.trim().isEmpty() && !id.trim().equals("null")) ids.add(id.trim());
                }
                if (ids.isEmpty()) return answer(1001, "请选择要删除的记录", null);
                records.removeIf(r -> r.userId.equals(u.id) && ids.contains(r.id));
                return answer(200, "删除成功", null);
            }
            case "img/check_save":
                for (Rec r : records) {
                    if (r.userId.equals(u.id) && r.id.equals(f.get("log_id"))) return answer(200, "可以保存", null);
                }
                return answer(1001, "记录不存在", null);
            case "img/img_up":
                return upload(u, f, base);
            case "pay/getMoneyV2":
                return ok(obj("list1", strip(data.get("plans"), "vip_type", "vip_days"),
                        "list2", strip(data.get("coin_packs"), "coins")));
            case "pay/getOrder":
                return newOrder(u, number(f.get("type"), 0), number(f.get("price_id"), -1));
            case "pay/order_status": {
                Map<String, String> order = orders.get(f.get("order_num"));
                if (order == null || !order.get("user_id").equals(u.id)) return answer(1001, "订单不存在", null);
                order.put("code", String.valueOf(f.get("code")));
                order.put("status", String.valueOf(f.get("status")));
                return answer(200, "已记录", null);
            }
            case "pay/exchange_vip":
                for (JsonElement e : data.getAsJsonArray("vip_codes")) {
                    JsonObject c = e.getAsJsonObject();
                    String code = c.get("code").getAsString();
                    if (code.equals(f.get("vip_code")) && usedVipCodes.add(code)) {
                        grantVip(u, c.get("vip_type").getAsInt(), c.get("days").getAsInt());
                        return answer(200, "兑换成功", null);
                    }
                }
                return answer(1001, "兑换码无效", null);
            default:
                return null;
        }
    }

    private JsonObject sendCode(String phone, String sing, String times) {
        if (phone == null || !phone.matches("\\d{11}")) return answer(1001, "手机号格式不正确", null);
        if (empty(times) || !md5(phone.substring(0, 6) + "bj8791" + times).equals(sing)) {
            return answer(1002, "签名错误", null);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        // The code only goes to standard output and into smsCodes; no SMS is sent, so a test reads
        // it back through smsCode before calling login/login.
        System.out.println("[apistub] SMS code for " + phone + ": " + code);
        return answer(200, "发送成功", new JsonObject());
    }

    private JsonObject login(String phone, String code, String token) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            return answer(1002, "验证码错误", null);
        }
        smsCodes.remove(phone);
        User u = users.values().stream().filter(x -> phone.equals(x.phone)).findFirst().orElse(null);
        if (u == null) {
            // a new phone binds the caller's device user (keeping what it bought), else a new user
            User caller = users.get(token);
            u = caller != null && caller.phone == null ? caller : newUser();
            u.phone = phone;
        }
        return ok(obj("user_id", u.id, "token", u.token));
    }

    private JsonObject logList(User u, int page, int pageone, String base) {
        page = Math.max(1, page);
        pageone = pageone < 1 ? 10 : pageone;
        List<Rec> mine = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).userId.equals(u.id)) mine.add(records.get(i));
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageone; i < Math.min(mine.size(), page * pageone); i++) {
            Rec r = mine.get(i);
            list.add(obj("id", r.id, "type", r.type, "old_img", base + "/files/" + r.oldFile,
                    "repair_img", base + "/files/" + r.repairFile, "create_time", r.created));
        }
        int pages = Math.max(1, (mine.size() + pageone - 1) / pageone);
        return ok(obj("list", list, "map", obj("pagetotal", pages)));
    }

    private JsonObject upload(User u, Forms f, String base) throws IOException {
        int type = number(f.get("type"), -1);
        JsonObject t = type(f.get("type"));
        byte[] file = f.files.get("file");
        if (t == null) return answer(1001, "暂不支持该类型", null);
        if (file == null || file.length == 0) return answer(1001, "请选择图片", null);
        String ext = Images.format(file);
        byte[] repaired = ext == null ? null : Images.repair(file, type);
        if (repaired == null) return answer(1001, "图片格式不支持", null);
        int cost = t.get("number").getAsInt();
        if (!vip(u) && u.coins < cost) {
            return answer(5000, u.coins == 0 ? "金币已用完，请开通会员或充值" : "金币不足，请充值",
                    obj("type", u.coins == 0 ? 1 : 2));
        }
        if (!vip(u)) u.coins -= cost;
        Rec r = new Rec();
        r.id = String.valueOf(nextLogId++);
        r.userId = u.id;
        r.type = type;
        r.oldFile = "log" + r.id + "_old." + ext;
        r.repairFile = "log" + r.id + "_repair.jpg";
        r.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Files.write(dir.resolve(r.oldFile), file);
        Files.write(dir.resolve(r.repairFile), repaired);
        records.add(r);
        return ok(obj("old_path", base + "/files/" + r.oldFile, "repair_path", base + "/files/" + r.repairFile,
                "log_id", r.id, "type", type));
    }

    private JsonObject newOrder(User u, int payType, int priceId) {
        if (payType != 1 && payType != 2) return answer(1001, "请选择支付方式", null);
        JsonObject item = offer(priceId);
        if (item == null) return answer(1001, "商品不存在", null);
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String orderNum = now + String.format("%04d", nextOrder++);
        orders.put(orderNum, map("order_num", orderNum, "user_id", u.id, "type", String.valueOf(payType),
                "price_id", String.valueOf(priceId), "paid", "0", "code", "", "status", ""));
        JsonObject pay = new JsonObject();
        if (payType == 1) {
            JsonObject wx = data.getAsJsonObject("wechat");
            String[] kv = {"appid", wx.get("appid").getAsString(), "noncestr", hex(16), "package", "Sign=WXPay",
                    "partnerid", wx.get("partnerid").getAsString(), "prepayid", "wx" + now + hex(8),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000)};
            StringBuilder signed = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                pay.addProperty(kv[i], kv[i + 1]);
                signed.append(kv[i]).append('=').append(kv[i + 1]).append('&');
            }
            pay.addProperty("sign", md5(signed + "key=" + wx.get("key").getAsString()).toUpperCase());
        } else {
            JsonObject ali = data.getAsJsonObject("alipay");
            String info = "app_id=" + ali.get("app_id").getAsString() + "&method=alipay.trade.app.pay&out_trade_no="
                    + orderNum + "&subject=" + URLEncoder.encode(item.get("name").getAsString(), StandardCharsets.UTF_8)
                    + "&total_amount=" + item.get("money").getAsString() + "&timestamp=" + now;
            pay.addProperty("ali_info", info + "&sign=" + md5(info + ali.get("key").getAsString()));
        }
        return ok(obj("order_num", orderNum, "pay_info", pay));
    }

    // ---- helpers

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.token = hex(16);
        u.coins = data.get("new_user_coins").getAsInt();
        users.put(u.token, u);
        return u;
    }

    private static boolean vip(User u) {
        return u.vipEnd > System.currentTimeMillis();
    }

    private static void grantVip(User u, int vipType, int days) {
        if (!(vip(u) && u.vipType == 2)) u.vipType = vipType;
        u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis()) + days * 86_400_000L;
    }

    private JsonObject type(String type) {
        return type == null || !data.getAsJsonObject("types").has(type) ? null
                : data.getAsJsonObject("types").getAsJsonObject(type);
    }

    private JsonObject offer(int id) {
        for (String list : new String[]{"plans", "coin_packs"}) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy in which data-file image names become image URLs and site paths ("/...") absolute URLs. */
    private static JsonElement withUrls(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(withUrls(x, base));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            if (IMAGE_KEYS.contains(en.getKey()) && v.isJsonPrimitive()) {
                v = new JsonPrimitive(base + "/img/" + v.getAsString() + ".png");
            } else if (en.getKey().equals("url") && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                v = new JsonPrimitive(base + v.getAsString());
            }
            o.add(en.getKey(), withUrls(v, base));
        }
        return o;
    }

    private static JsonArray strip(JsonElement list, String... keys) {
        JsonArray a = list.deepCopy().getAsJsonArray();
        for (JsonElement e : a) {
            for (String k : keys) e.getAsJsonObject().remove(k);
        }
        return a;
    }

    private static JsonObject ok(JsonElement data) {
        return answer(200, "ok", data);
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject o = obj("code", code, "msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
