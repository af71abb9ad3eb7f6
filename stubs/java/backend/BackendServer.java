// Stand-in for the app's backend, which cannot be had: a small HTTP server on this
// machine. Data comes from stubs/backend/data.json, state is kept in memory and
// answers are computed from each request.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final JsonObject db;
    private final JsonArray reports = new JsonArray();
    private final byte[] png;
    private int nextOrder = 1000, nextPost = 1000;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + getPort();
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"))
                .getAsJsonObject();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, 0xF48FB1);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        png = bo.toByteArray();
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                boolean isImg = ex.getRequestURI().getPath().startsWith("/img/");
                byte[] data = isImg ? png : reply(ex.getRequestBody()).getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", isImg ? "image/png" : "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, data.length);
                ex.getResponseBody().write(data);
                ex.close();
            }
        });
        server.setExecutor(pool);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return base + "/api";
    }

    public void stop() {
        server.stop(0);
        pool.shutdown();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).url());
    }

    private String reply(InputStream in) {
        JsonObject res;
        try {
            JsonObject req = JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
            JsonObject h = req.getAsJsonObject("header");
            JsonElement b = req.get("body");
            res = answer(String.valueOf(str(h, "method")), str(h, "user_id"), b instanceof JsonObject ? (JsonObject) b : new JsonObject());
        } catch (Exception e) {
            res = fail("请求格式错误");
        }
        return res.toString().replaceAll("(?<=[:,\\[]\")/", base + "/");
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String k, int def) {
        String s = str(o, k);
        return s == null || s.isEmpty() ? def : Integer.parseInt(s);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject pick(JsonObject u, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, u.has(k) ? u.get(k) : k.endsWith("number") ? new JsonPrimitive(0) : JsonNull.INSTANCE);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", msg.equals("ok") ? 0 : 1);
        r.addProperty("message", msg);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = fail("ok");
        r.add("data", data);
        return r;
    }

    private static JsonObject items(JsonArray all, int page, int size) {
        JsonObject d = new JsonObject();
        d.add("items", new JsonArray());
        for (int i = Math.max(page - 1, 0) * size; i < Math.min(page * size, all.size()); i++) d.getAsJsonArray("items").add(all.get(i));
        return d;
    }

    private static JsonObject page(JsonArray all, JsonObject b) {
        int page = num(b, "page", 1);
        JsonObject r = ok(items(all, page, num(b, "pageSize", 10)));
        r.addProperty("page", page);
        r.addProperty("total", all.size());
        return r;
    }

    private JsonObject user(String id) {
        for (JsonElement e : db.getAsJsonArray("users")) if (str(e.getAsJsonObject(), "user_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static int vip(JsonObject u) {
        return u.get("end_time").getAsLong() > System.currentTimeMillis() ? 1 : 0;
    }

    private static boolean match(String want, JsonObject u, String k) {
        return empty(want) || want.equals("0") || want.equals(str(u, k));
    }

    private synchronized JsonObject answer(String m, String uid, JsonObject b) {
        JsonObject me = uid == null ? null : user(uid), r = new JsonObject();
        String oid = str(b, "other_id");
        JsonObject other = oid == null ? null : user(oid);
        JsonArray all = new JsonArray();
        if (m.matches("date00[789]|date030") && other == null) return fail(oid == null ? "缺少参数 other_id" : "用户不存在");
        if (m.matches("date006|date011|date017|date034|date103") && me == null) return fail("请先登录");
        if (m.equals("date005")) {
            for (JsonElement e : db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if ((!b.has("gender") || str(b, "gender").equals(str(u, "gender"))) && match(str(b, "type"), u, "type")
                        && match(str(b, "feature"), u, "feature")) {
                    all.add(pick(u, "user_id", "nick_name", "age", "area", "user_img", "voice_url", "type", "feature", "gender"));
                }
            }
            return page(all, b);
        }
        if (m.equals("date006") || m.equals("date011")) {
            boolean isVip = m.equals("date006");
            String key = isVip ? "vip_number" : "coin_number", n = str(b, key), id = "NO" + nextOrder;
            for (JsonElement e : db.getAsJsonArray(isVip ? "vips" : "coins")) {
                JsonObject item = e.getAsJsonObject();
                if (!str(item, key).equals(n)) continue;
                nextOrder++;
                r.addProperty("order_id", id);
                r.addProperty("price", item.get("price").getAsDouble());
                r.addProperty("three_type", num(b, "three_type", 0));
                r.addProperty("pay_info", "order_id=" + id + "&subject=" + (isVip ? "VIP " + n + "个月" : n + "金币")
                        + "&total_fee=" + str(item, "price"));
                return ok(r);
            }
            return fail("套餐不存在");
        }
        if (m.equals("date007")) {
            r = pick(other, "nick_name", "user_img", "area", "gender", "occupation", "age", "voice_url", "sign", "type", "feature");
            r.addProperty("is_vip", vip(other));
            return ok(r);
        }
        if (m.equals("date008")) {
            for (JsonElement e : other.has("photos") ? other.getAsJsonArray("photos") : all) {
                JsonObject p = new JsonObject();
                p.addProperty("album_s_url", e.getAsString().replace(".png", "_s.png"));
                p.addProperty("album_url", e.getAsString());
                all.add(p);
            }
            return ok(items(all, 1, num(b, "pageSize", 10)));
        }
        if (m.equals("date009")) {
            if (other.has("posts")) all = other.getAsJsonArray("posts").deepCopy();
            Collections.reverse(all.asList());
            return page(all, b);
        }
        if (m.equals("date017")) return ok(pick(me, "coin_number", "blocked_coin_number"));
        if (m.equals("date030")) {
            if (empty(str(b, "remark"))) return fail("缺少参数 remark");
            b.addProperty("user_id", uid);
            reports.add(b);
            return ok(null);
        }
        if (m.equals("date034")) {
            r = pick(me, "end_time");
            r.addProperty("status", vip(me));
            return ok(r);
        }
        if (m.equals("date100") || m.equals("date101")) {
            r.add("items", db.get(m.equals("date100") ? "coins" : "vips"));
            return ok(r);
        }
        if (m.equals("date102")) {
            for (JsonElement e : db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!str(u, "account").equals(str(b, "account")) || !str(u, "password").equals(str(b, "password"))) continue;
                r = pick(u, "user_id", "nick_name", "gender", "end_time", "coin_number", "blocked_coin_number");
                r.addProperty("is_vip", vip(u));
                r.addProperty("status", vip(u));
                return ok(r);
            }
            return fail("账号或密码错误");
        }
        if (m.equals("date103")) {
            if (empty(str(b, "content"))) return fail("缺少参数 content");
            r.addProperty("id", nextPost++);
            r.add("content", b.get("content"));
            r.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            if (!me.has("posts")) me.add("posts", new JsonArray());
            me.getAsJsonArray("posts").add(r);
            return ok(null);
        }
        return fail("未知方法");
    }
}
