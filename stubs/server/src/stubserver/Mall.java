/*
 * The web mall's app side (mall.weatherapp.example/toapp/*): an order made when the app asks to pay for goods
 * (toapp/pay/<goods id>?appaction=zfbpay|weixinpay), signed here; the app's report of the cashier's answer
 * (payreturn: an order is paid only on Alipay 9000 / WeChat 0); the result page; the comments on goods
 * (addcomment) with the photos uploaded before (upload.example/share/upload answers the photo's address).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Mall {

    /** goods id -> {id, name, price}. */
    final Map<String, JsonObject> goods = new ConcurrentHashMap<>();
    /** order id -> {order_id, goods_id, sns_id, paytype, status ("unpaid" / "paid"), clientcode}. */
    final Map<Integer, JsonObject> orders = new ConcurrentHashMap<>();
    /** goods id -> the comments on it, oldest first. */
    final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(90001);
    private final StubServer s;

    private Mall(StubServer s) throws IOException {
        this.s = s;
        for (JsonElement e : Js.parse(s.data("mall.json")).getAsJsonArray()) {
            goods.put(Js.str(e.getAsJsonObject(), "id", ""), e.getAsJsonObject());
        }
    }

    static Mall of(StubServer s) {
        return (Mall) s.state.computeIfAbsent("mall", k -> {
            try {
                return new Mall(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        Mall m = of(s);
        s.route("mall.weatherapp.example/toapp/pay/*", m::pay);
        s.route("mall.weatherapp.example/toapp/jspay/*", m::jsPay);
        s.route("mall.weatherapp.example/toapp/payreturn", m::payReturn);
        s.route("mall.weatherapp.example/toapp/payresultshow/*", m::resultPage);
        s.route("mall.weatherapp.example/toapp/addcomment", m::addComment);
        s.route("upload.example/share/upload", req -> {
            StubServer.Reply r = Photos.of(s).uploadImage(req);
            if (r.status == 200) {
                r.body = ("http://cdn.weather.example/images/" + new String(r.body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            }
            return r;
        });
    }

    private static String sign(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("mall-stub-key:" + text).getBytes(StandardCharsets.UTF_8));
            return java.util.Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** toapp/pay/<goods id>?appaction=zfbpay|weixinpay: makes an unpaid order of the session's user and signs it. */
    StubServer.Reply pay(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        JsonObject g = goods.get(req.path.substring(req.path.lastIndexOf('/') + 1));
        if (g == null) {
            return Js.fail(404, "商品不存在");
        }
        String action = req.query.getOrDefault("appaction", "");
        int id = nextOrder.getAndIncrement();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id);
        order.addProperty("goods_id", Js.str(g, "id", ""));
        order.addProperty("sns_id", u.snsId);
        order.addProperty("paytype", "weixinpay".equals(action) ? 0 : 1);
        order.addProperty("status", "unpaid");
        orders.put(id, order);
        JsonObject o = Js.ok();
        o.addProperty("order_id", id);
        o.addProperty("goods_id", Js.str(g, "id", ""));
        if ("weixinpay".equals(action)) {
            JsonObject w = new JsonObject();
            w.addProperty("noncestr", Integer.toHexString(id * 31));
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("prepayid", "wx" + id);
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("sign", sign("wx" + id));
            o.add("weixin_sign", w);
        } else {
            String info = "partner=\"mall\"&out_trade_no=\"" + id + "\"&subject=\"" + Js.str(g, "name", "") + "\"&total_fee=\"" + Js.str(g, "price", "") + "\"";
            JsonObject z = new JsonObject();
            z.addProperty("orderinfo", info);
            z.addProperty("sign", sign(info));
            o.add("zfb_sign", z);
        }
        return Js.reply(o);
    }

    /**
     * toapp/jspay/<goods id>?paytype=1|0: the order a mall page hands to the app's JS pay call (JsMojiPay:pay),
     * as pay_data: the order JSON, Base64, then 3DES/CBC with the key the app and the mall share.
     */
    StubServer.Reply jsPay(StubServer.Request req) {
        boolean weixin = "0".equals(req.query.getOrDefault("paytype", "1"));
        req.query.put("appaction", weixin ? "weixinpay" : "zfbpay");
        StubServer.Reply r = pay(req);
        JsonObject order = Js.parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (Js.integer(order.getAsJsonObject("rc"), "c", 1) != 0) {
            return r;
        }
        order.addProperty("paytype", weixin ? "0" : "1");
        try {
            javax.crypto.SecretKey key = javax.crypto.SecretKeyFactory.getInstance("desede")
                    .generateSecret(new javax.crypto.spec.DESedeKeySpec("PLACEHOLDER_DESEDE_KEY24".getBytes(StandardCharsets.UTF_8)));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, new javax.crypto.spec.IvParameterSpec("01234567".getBytes(StandardCharsets.UTF_8)));
            String plain = java.util.Base64.getEncoder().encodeToString(order.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject o = Js.ok();
            o.addProperty("order_id", order.get("order_id").getAsInt());
            o.addProperty("pay_data", java.util.Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))));
            return Js.reply(o);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** sessionid, clientcode, paytype (1 Alipay, 0 WeChat), orderid: the cashier's answer as the app saw it. */
    StubServer.Reply payReturn(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            String sns = Users.of(s).sessions.get(req.query.getOrDefault("sessionid", ""));
            u = sns == null ? null : Users.of(s).bySns.get(sns);
        }
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        JsonObject order;
        try {
            order = orders.get(Integer.parseInt(req.query.getOrDefault("orderid", "")));
        } catch (NumberFormatException e) {
            order = null;
        }
        if (order == null || !u.snsId.equals(Js.str(order, "sns_id", ""))) {
            return Js.fail(404, "订单不存在");
        }
        String code = req.query.getOrDefault("clientcode", "");
        boolean paid = Js.integer(order, "paytype", 1) == 1 ? "9000".equals(code) : "0".equals(code);
        order.addProperty("clientcode", code);
        if (paid) {
            order.addProperty("status", "paid");
        }
        JsonObject o = Js.ok();
        o.addProperty("status", Js.str(order, "status", ""));
        return Js.reply(o);
    }

    /** toapp/payresultshow/<session>/<order id>: the result page the app shows after paying. */
    StubServer.Reply resultPage(StubServer.Request req) {
        JsonObject order;
        try {
            order = orders.get(Integer.parseInt(req.path.substring(req.path.lastIndexOf('/') + 1)));
        } catch (NumberFormatException e) {
            order = null;
        }
        String text = order == null ? "订单不存在" : "paid".equals(Js.str(order, "status", "")) ? "支付成功" : "尚未支付";
        String body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><h1>" + text + "</h1></body></html>";
        return StubServer.Reply.bytes("text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The session's user; orderId (the goods), userName, status, title, content, score, recommend, imgsUrl. */
    StubServer.Reply addComment(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        String goodsId = req.query.getOrDefault("orderId", "");
        if (!goods.containsKey(goodsId)) {
            return Js.fail(404, "商品不存在");
        }
        int score = Js.integer(Js.params(req), "score", 0);
        if (score < 1 || score > 5 || req.query.getOrDefault("title", "").isEmpty() || req.query.getOrDefault("content", "").isEmpty()) {
            return Js.fail(400, "评价不完整");
        }
        JsonObject c = new JsonObject();
        c.addProperty("snsId", u.snsId); // the common userId (the device's code) stands over the one the screen sets
        for (String k : new String[]{"userName", "title", "content", "imgsUrl"}) {
            c.addProperty(k, req.query.getOrDefault(k, ""));
        }
        c.addProperty("score", score);
        comments.computeIfAbsent(goodsId, k -> new ArrayList<>()).add(c);
        JsonObject o = Js.ok();
        o.addProperty("count", comments.get(goodsId).size());
        return Js.reply(o);
    }

    /** For a test: the comments on a goods as the server keeps them. */
    public static JsonArray commentsOf(StubServer s, String goodsId) {
        return Js.array(of(s).comments.getOrDefault(goodsId, new ArrayList<>()));
    }

    /** For a test: an order's state ("unpaid" / "paid"), or null. */
    public static String orderStatus(StubServer s, int orderId) {
        JsonObject o = of(s).orders.get(orderId);
        return o == null ? null : Js.str(o, "status", null);
    }

    /** For a test: the newest order, or null. */
    public static JsonObject latestOrder(StubServer s) {
        return of(s).orders.isEmpty() ? null : of(s).orders.get(java.util.Collections.max(of(s).orders.keySet())).deepCopy();
    }
}
