// Stand-in for the union (game) server, not the real thing: a small HTTP server on 127.0.0.1 that the
// tests and the example start in-process. It answers every path of the SDK's ServerService under /v8/
// (checkActiveCode at the host root) as the SDK calls them: form POSTs in, {"code","msg","data"}
// out, the sign checked with the client key of the request's h_app_id. Users, roles, orders, activation
// codes and the requests themselves (events included) are kept in memory. It also serves the few plain
// pages it names (/page/...) and an update file. Each request is logged as one line: method path code.
package com.zenrotor.huounion.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Settings (all strings): "key.&lt;app_id&gt;" = client key of that app; "policy" true/false (policy
 * pages offered); "check" 0/1 (1 = review mode); "up_status" 0/1/2 and "up_content" (update prompt);
 * "heart_time" seconds (default 60); "notice" true/false (notice page after startup and login);
 * "realname" true/false (unverified users must pass the real-name page); "active_open" true/false
 * (default true) and "active_codes" (comma list of valid activation codes).
 */
public final class UnionServer {

    private static final String PREFIX = "/v8/";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final Map<String, Map<String, String>> users = new HashMap<>();      // app|sdk_mem_id
    private final Map<String, long[]> roles = new HashMap<>();                   // app|server|role
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>(); // order_id
    private final Set<String> cpOrderIds = new HashSet<>();                      // app|cp_order_id
    private final Set<String> usedCodes = new HashSet<>();
    private long seq;

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static UnionServer start(int port, Map<String, String> settings) throws IOException {
        return new UnionServer(port, settings);
    }

    private UnionServer(int port, Map<String, String> initial) throws IOException {
        if (initial != null) {
            for (Map.Entry<String, String> e : initial.entrySet()) {
                set(e.getKey(), e.getValue());
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "union-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        System.out.println("[UnionServer] stand-in listening on " + getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The SDK's HuoUnion_Server: http://127.0.0.1:PORT/v8/ */
    public String getBaseUrl() {
        return getRootUrl() + "v8/";
    }

    /** http://127.0.0.1:PORT/ (pages and the update file live here). */
    public String getRootUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Changes one setting; a null value removes it. */
    public void set(String key, String value) {
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
    }

    /**
     * The fields received on a path, in order: "hu/startup" (or "/v8/hu/startup"),
     * "/unionOperation/user/checkActiveCode".
     */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    /** 2 paid, 1 unpaid, 0 unknown order. */
    public synchronized int orderStatus(String orderId) {
        Map<String, String> o = orders.get(orderId);
        return o == null ? 0 : Integer.parseInt(o.get("status"));
    }

    /** The id of the newest order, "" before any. */
    public synchronized String lastOrderId() {
        String last = "";
        for (String id : orders.keySet()) {
            last = id;
        }
        return last;
    }

    /** Marks an order paid; false when the order is unknown. */
    public synchronized boolean markPaid(String orderId) {
        Map<String, String> o = orders.get(orderId);
        if (o != null) {
            o.put("status", "2");
        }
        return o != null;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            if ("GET".equals(method) && (path.startsWith("/page/") || path.startsWith("/file/"))) {
                reply = page(path, toMap(parse(ex.getRequestURI().getRawQuery())));
            } else if ("POST".equals(method)) {
                String api = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
                List<String[]> pairs = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                Map<String, String> fields = toMap(pairs);
                synchronized (this) {
                    List<Map<String, String>> list = requests.get(api);
                    if (list == null) {
                        requests.put(api, list = new ArrayList<>());
                    }
                    list.add(fields);
                }
                reply = signed(pairs, fields) ? answer(api, fields) : json(1001, "签名错误", null);
            } else {
                reply = json(404, "not found", null);
            }
        } catch (IllegalArgumentException e) {
            reply = json(400, "请求格式错误: " + e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, "服务器错误: " + e, null);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
            out.close();
        } finally {
            ex.close();
        }
        System.out.println("[UnionServer] " + method + " " + path + " " + reply.code);
    }

    /** Sign: all fields but "sign", sorted by name, name=value joined by "&", client key appended, MD5. */
    private boolean signed(List<String[]> pairs, Map<String, String> fields) {
        String appId = fields.get("h_app_id");
        String key = appId == null ? null : settings.get("key." + appId);
        String sign = fields.get("sign");
        if (key == null || sign == null) {
            return false;
        }
        List<String[]> sorted = new ArrayList<>();
        for (String[] p : pairs) {
            if (!"sign".equals(p[0])) {
                sorted.add(p);
            }
        }
        Collections.sort(sorted, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return a[0].compareTo(b[0]);
            }
        });
        StringBuilder b = new StringBuilder();
        for (String[] p : sorted) {
            b.append(b.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
        }
        return sign.equals(md5(b.append(key).toString()));
    }

    // ---------------------------------------------------------------- API

    private synchronized Reply answer(String api, Map<String, String> f) {
        String app = f.get("h_app_id");
        if ("get/user/protocol".equals(api)) {
            boolean on = flag("policy", false);
            return ok(obj("url_policy", on ? page("policy") : "", "url_protocol", on ? page("protocol") : "",
                    "url_third_platform", ""));
        } else if ("hu/startup".equals(api)) {
            return ok(obj("timestamp", System.currentTimeMillis() / 1000, "token", newToken(),
                    "notice_url", flag("notice", false) ? page("notice") : "", "check", num("check", 0),
                    "login_url", page("login"), "heart_time", num("heart_time", 60),
                    "up", obj("url", getRootUrl() + "file/update.apk", "up_status", str("up_status", "0"),
                            "content", str("up_content", ""))));
        } else if ("hu/test/user/login".equals(api)) {
            return login(app, "demo", f);
        } else if ("hu/user/login".equals(api)) {
            String memId = f.get("mem-sdk_mem_id");
            return empty(memId) ? json(400, "mem-sdk_mem_id 为空", null) : login(app, memId, f);
        } else if ("/unionOperation/user/checkActiveCode".equals(api)) {
            return activeCode(f.get("code"));
        } else if ("hu/user/uprole".equals(api)) {
            return role(app, f);
        } else if ("hu/heartbeat".equals(api)) {
            return ok(null);
        } else if ("hu/crash".equals(api)) {
            return empty(f.get("crash-msg")) ? json(400, "crash-msg 为空", null) : ok(null);
        } else if ("hu/event".equals(api)) {
            return empty(f.get("event-name")) ? json(400, "event-name 为空", null) : ok(null);
        } else if ("hu/preorder".equals(api)) {
            return preorder(app, f);
        } else if ("hu/query_order".equals(api) || "hu/test/pay".equals(api)) {
            String id = f.get("order-order_id");
            Map<String, String> o = orders.get(id);
            if (o == null) {
                return json(1004, "订单不存在", null);
            }
            if ("hu/test/pay".equals(api)) {
                o.put("status", "2");
            }
            return ok(obj("order_id", id, "status", Integer.parseInt(o.get("status"))));
        }
        return json(404, "接口不存在: " + api, null);
    }

    /** A login of sdk_mem_id: check 1 for a new member, 2 for a known one; new tokens every time. */
    private Reply login(String app, String sdkMemId, Map<String, String> f) {
        Map<String, String> u = users.get(app + "|" + sdkMemId);
        int check = u == null ? 1 : 2;
        if (u == null) {
            u = new HashMap<>();
            String cpMemId = String.valueOf(100000 + (++seq));
            u.put("cp_mem_id", cpMemId);
            u.put("h_username", empty(f.get("mem-h_username")) ? "hu" + cpMemId : f.get("mem-h_username"));
            u.put("h_password", empty(f.get("mem-h_password")) ? newToken().substring(0, 8) : f.get("mem-h_password"));
            users.put(app + "|" + sdkMemId, u);
        }
        if (!empty(f.get("mem-real_name")) && !empty(f.get("mem-id_card"))) {
            verify(u, f.get("mem-real_name"), f.get("mem-id_card"));
        }
        boolean verified = u.containsKey("real_name");
        boolean mustVerify = !verified && flag("realname", false);
        Raw auth = obj("need_auth", mustVerify ? 2 : 1, "is_auth", verified ? 2 : 3,
                "url", mustVerify ? page("realname") + "?cp_mem_id=" + u.get("cp_mem_id") : "",
                "birthday", u.get("birthday"), "real_name", u.get("real_name"), "id_card", u.get("id_card"));
        u.put("token", newToken());
        return ok(obj("cp_mem_id", u.get("cp_mem_id"), "cp_user_token", newToken(), "h_username", u.get("h_username"),
                "h_password", u.get("h_password"), "check", check, "login_url", page("login"), "token", u.get("token"),
                "notice_url", flag("notice", false) ? page("notice") : "", "auth_info", auth));
    }

    /** Records a real name; the birthday comes from an 18-digit id card. */
    private static void verify(Map<String, String> u, String name, String idCard) {
        u.put("real_name", name);
        u.put("id_card", idCard);
        u.put("birthday", idCard.length() == 18
                ? idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14) : "");
    }

    private Reply activeCode(String code) {
        if (!flag("active_open", true)) {
            return json(2005, "激活码活动尚未开启，请稍后再来", null);
        }
        if (code == null || code.trim().isEmpty()) {
            return json(2002, "请输入激活码", null);
        }
        Set<String> valid = new HashSet<>();
        for (String c : str("active_codes", "").split(",")) {
            valid.add(c.trim());
        }
        if (!valid.contains(code)) {
            return json(2003, "激活码无效", null);
        }
        return usedCodes.add(code) ? json(2001, "激活成功", null) : json(2004, "激活码已被使用", null);
    }

    /** create_time at the first report of role_id + server_id; levelup_time when role_level grows. */
    private Reply role(String app, Map<String, String> f) {
        String roleId = f.get("role-role_id");
        String serverId = f.get("role-server_id");
        if (empty(roleId) || empty(serverId)) {
            return json(400, "角色ID或区服ID为空", null);
        }
        long level = parseLong(f.get("role-role_level"));
        long now = System.currentTimeMillis() / 1000;
        long[] r = roles.get(app + "|" + serverId + "|" + roleId);
        if (r == null) {
            r = new long[]{now, now, level};
            roles.put(app + "|" + serverId + "|" + roleId, r);
        } else if (level > r[2]) {
            r[1] = now;
            r[2] = level;
        }
        return ok(obj("create_time", r[0], "levelup_time", r[1]));
    }

    private Reply preorder(String app, Map<String, String> f) {
        String cpOrderId = f.get("order-cp_order_id");
        Float price;
        try {
            price = Float.valueOf(f.get("order-product_price"));
        } catch (RuntimeException e) {
            price = null;
        }
        if (empty(cpOrderId) || price == null || !(price > 0)) {
            return json(400, "订单号或价格错误", null);
        }
        int check = cpOrderIds.add(app + "|" + cpOrderId) ? 1 : 2;
        String orderId = "HU" + System.currentTimeMillis() + (++seq);
        String gamePrice = String.format(Locale.US, "%.2f", price);
        Map<String, String> o = new HashMap<>();
        o.put("cp_order_id", cpOrderId);
        o.put("product_name", f.containsKey("order-product_name") ? f.get("order-product_name") : "");
        o.put("price", gamePrice);
        o.put("status", "1");
        orders.put(orderId, o);
        return ok(obj("order_id", orderId, "check", check, "pay_url", page("pay") + "?order_id=" + orderId,
                "product_price", price, "ext", obj("ext", cpOrderId, "game_price", gamePrice).toString()));
    }

    // ---------------------------------------------------------------- pages

    private synchronized Reply page(String path, Map<String, String> q) {
        if ("/page/policy".equals(path) || "/page/protocol".equals(path)) {
            boolean policy = path.endsWith("policy");
            return html(200, doc(policy ? "隐私政策" : "用户协议", "<p>这是联运服务器替身提供的" + (policy ? "隐私政策" : "用户协议") + "页面。</p>"));
        } else if ("/page/notice".equals(path)) {
            return html(200, doc("公告", "<p>欢迎进入游戏（替身服务器公告）。</p>"
                    + "<button onclick=\"zenrotor.closePage()\">关闭</button>"));
        } else if ("/page/login".equals(path)) {
            return html(200, doc("账号登录", "<form onsubmit=\"return go()\"><input id=u placeholder=账号>"
                    + "<input id=p type=password placeholder=密码><button>登录</button>"
                    + "<button type=button onclick=\"zenrotor.loginFail('取消登录')\">取消</button></form><script>"
                    + "function go(){var u=document.getElementById('u').value,p=document.getElementById('p').value;"
                    + "if(!u||!p){alert('请输入账号和密码');return false;}"
                    + "zenrotor.loginSuccess(JSON.stringify({sdk_mem_id:'web_'+u,sdk_token:Date.now().toString(36)"
                    + "+Math.random().toString(36).slice(2),h_username:u,h_password:p}));return false;}</script>"));
        } else if ("/page/pay".equals(path)) {
            Map<String, String> o = orders.get(q.get("order_id"));
            if (o == null) {
                return html(404, doc("支付", "<p>订单不存在</p>"));
            }
            return html(200, doc("支付", "<p>商品：" + esc(o.get("product_name")) + "</p><p>金额：￥" + o.get("price")
                    + "</p><button onclick=\"pay()\">支付</button><button onclick=\"zenrotor.payFail('未支付')\">取消</button>"
                    + "<script>function pay(){var x=new XMLHttpRequest();x.open('GET','/page/pay/confirm?order_id="
                    + q.get("order_id") + "');x.onload=function(){if(x.status==200)zenrotor.paySuccess();"
                    + "else zenrotor.payFail('支付失败');};x.send();}</script>"));
        } else if ("/page/pay/confirm".equals(path)) {
            return markPaid(q.get("order_id")) ? json(200, "支付成功", null) : json(404, "订单不存在", null);
        } else if ("/page/realname".equals(path)) {
            String cpMemId = q.get("cp_mem_id");
            if (userByCpMemId(cpMemId) == null) {
                return html(404, doc("实名认证", "<p>用户不存在</p>"));
            }
            return html(200, doc("实名认证", "<form onsubmit=\"return go()\"><input id=n placeholder=姓名>"
                    + "<input id=c placeholder=身份证号><button>提交</button></form><script>function go(){"
                    + "var n=document.getElementById('n').value,c=document.getElementById('c').value,x=new XMLHttpRequest();"
                    + "x.open('GET','/page/realname/confirm?cp_mem_id=" + cpMemId + "&real_name='+encodeURIComponent(n)"
                    + "+'&id_card='+encodeURIComponent(c));x.onload=function(){if(x.status==200)zenrotor.authSuccess();"
                    + "else alert('请填写正确的姓名和身份证号');};x.send();return false;}</script>"));
        } else if ("/page/realname/confirm".equals(path)) {
            Map<String, String> u = userByCpMemId(q.get("cp_mem_id"));
            if (u == null || empty(q.get("real_name")) || empty(q.get("id_card"))) {
                return json(400, "实名信息不完整", null);
            }
            verify(u, q.get("real_name"), q.get("id_card"));
            return json(200, "认证成功", null);
        } else if ("/file/update.apk".equals(path)) {
            byte[] apk = "PK\u0003\u0004union stand-in update package\n".getBytes(StandardCharsets.UTF_8);
            return new Reply(200, "application/vnd.android.package-archive", apk, 200);
        }
        return html(404, doc("404", "<p>not found</p>"));
    }

    private Map<String, String> userByCpMemId(String cpMemId) {
        for (Map<String, String> u : users.values()) {
            if (u.get("cp_mem_id").equals(cpMemId)) {
                return u;
            }
        }
        return null;
    }

    private String page(String name) {
        return getRootUrl() + "page/" + name;
    }

    private static String doc(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final int code;

        Reply(int status, String type, byte[] body, int code) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.code = code;
        }
    }

    /** Text that goes into JSON as it is. */
    private static final class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }

        @Override
        public String toString() {
            return json;
        }
    }

    private static Reply ok(Raw data) {
        return json(200, "success", data);
    }

    /** The envelope; HTTP 404 only for a path that does not exist, else 200. */
    private static Reply json(int code, String msg, Raw data) {
        byte[] body = obj("code", code, "msg", msg, "data", data).json.getBytes(StandardCharsets.UTF_8);
        return new Reply(code == 404 ? 404 : 200, JSON, body, code);
    }

    private static Reply html(int status, String html) {
        return new Reply(status, HTML, html.getBytes(StandardCharsets.UTF_8), status);
    }

    /** {"k":v,...}: strings quoted, numbers, booleans and Raw as they are, null as null. */
    private static Raw obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            b.append(i == 0 ? "" : ",").append(quote((String) kv[i])).append(':');
            b.append(v == null ? "null" : v instanceof Raw || v instanceof Number || v instanceof Boolean
                    ? v.toString() : quote(v.toString()));
        }
        return new Raw(b.append('}').toString());
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>') {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** name=value pairs of a form or query, URL-decoded as UTF-8, in order. */
    private static List<String[]> parse(String form) {
        List<String[]> out = new ArrayList<>();
        try {
            for (String part : form == null ? new String[0] : form.split("&")) {
                int eq = part.indexOf('=');
                if (!part.isEmpty()) {
                    out.add(new String[]{URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(eq < 0 ? "" : part.substring(eq + 1), "UTF-8")});
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static Map<String, String> toMap(List<String[]> pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String[] p : pairs) {
            map.put(p[0], p[1]);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** As the SDK's util.MD5: lower-case hex of String.getBytes() (platform default charset). */
    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes())) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private String str(String key, String def) {
        String v = settings.get(key);
        return v == null ? def : v;
    }

    private int num(String key, int def) {
        return (int) (settings.containsKey(key) ? parseLong(settings.get(key)) : def);
    }

    private boolean flag(String key, boolean def) {
        return settings.containsKey(key) ? Boolean.parseBoolean(settings.get(key).trim()) : def;
    }
}
