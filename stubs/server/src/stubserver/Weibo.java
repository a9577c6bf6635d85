/*
 * The Weibo open API the app posts to (api.weibo.com/2, over https): the user's profile (users/show) and posting
 * (statuses/update, statuses/upload with a picture, statuses/upload_url_text with a picture address). A token is
 * the one the Weibo app handed over at sign-in; posts are kept per token, and the same text posted twice in a row
 * is refused with error 20019 as Weibo does. Errors answer HTTP 400 with {"error_code", "error"}. Also the link
 * shortener (api.weibo.example/short_url, over http) the QQ and Weibo shares put their links through.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Weibo {

    /** access token -> the posts made with it, oldest first ({id, text, pic, url}). */
    final Map<String, List<JsonObject>> posts = new ConcurrentHashMap<>();
    /** access token -> the uid it was asked about with (the uid the Weibo app signed in). */
    final Map<String, String> uids = new ConcurrentHashMap<>();
    /** long link -> short code. */
    final Map<String, String> shortLinks = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(4100000000000001L);
    private final StubServer s;

    private Weibo(StubServer s) {
        this.s = s;
    }

    static Weibo of(StubServer s) {
        return (Weibo) s.state.computeIfAbsent("weibo", k -> new Weibo(s));
    }

    static void register(StubServer s) {
        Weibo w = of(s);
        s.route("api.weibo.com/2/users/show.json", w::show);
        s.route("api.weibo.com/2/statuses/update.json", req -> w.post(req, Js.params(req), null));
        s.route("api.weibo.com/2/statuses/upload_url_text.json", req -> w.post(req, Js.params(req), null));
        s.route("api.weibo.com/2/statuses/upload.json", w::upload);
        s.route("api.weibo.example/short_url/shorten.xml", w::shorten);
    }

    private static StubServer.Reply error(int code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error", text);
        StubServer.Reply r = Js.reply(o);
        r.status = 400;
        return r;
    }

    private JsonObject user(String token) {
        String uid = uids.getOrDefault(token, String.valueOf(Math.abs(token.hashCode())));
        JsonObject u = new JsonObject();
        u.addProperty("id", Long.parseLong(uid.replaceAll("\\D", "0")));
        u.addProperty("idstr", uid);
        u.addProperty("screen_name", "微博用户" + uid);
        u.addProperty("name", "微博用户" + uid);
        u.addProperty("profile_image_url", "http://cdn.weather.example/images/weibo/" + uid + ".png");
        u.addProperty("description", "");
        u.addProperty("gender", "m");
        return u;
    }

    /** users/show.json?uid=|screen_name=&access_token=. */
    StubServer.Reply show(StubServer.Request req) {
        String token = req.query.getOrDefault("access_token", "");
        if (token.isEmpty()) {
            return error(21301, "auth failed");
        }
        String uid = req.query.get("uid");
        if (uid != null && !uid.isEmpty()) {
            uids.putIfAbsent(token, uid);
        }
        return Js.reply(user(token));
    }

    StubServer.Reply post(StubServer.Request req, JsonObject p, String pic) {
        String token = Js.str(p, "access_token", "");
        if (token.isEmpty()) {
            return error(21301, "auth failed");
        }
        String text = Js.str(p, "status", "");
        if (text.isEmpty()) {
            return error(10016, "miss required parameter (status)");
        }
        List<JsonObject> mine = posts.computeIfAbsent(token, k -> new ArrayList<>());
        if (!mine.isEmpty() && text.equals(Js.str(mine.get(mine.size() - 1), "text", ""))) {
            return error(20019, "repeat content!");
        }
        JsonObject status = new JsonObject();
        long id = nextId.getAndIncrement();
        status.addProperty("id", id);
        status.addProperty("idstr", String.valueOf(id));
        status.addProperty("text", text);
        status.addProperty("created_at", new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", java.util.Locale.US).format(new java.util.Date()));
        if (pic != null) {
            status.addProperty("pic", pic);
        }
        if (p.has("url")) {
            status.addProperty("url", Js.str(p, "url", ""));
        }
        mine.add(status);
        JsonObject o = status.deepCopy();
        o.add("user", user(token));
        return Js.reply(o);
    }

    /** statuses/upload.json: multipart access_token, status (URL-encoded by the app), pic. */
    StubServer.Reply upload(StubServer.Request req) {
        Map<String, Multipart.Part> parts = Multipart.parse(req);
        Multipart.Part pic = parts.get("pic");
        if (pic == null || pic.data == null || pic.data.length == 0) {
            return error(20008, "content is null");
        }
        JsonObject p = new JsonObject();
        for (Map.Entry<String, Multipart.Part> e : parts.entrySet()) {
            if (e.getValue().filename == null) {
                p.addProperty(e.getKey(), e.getValue().text());
            }
        }
        try {
            p.addProperty("status", URLDecoder.decode(Js.str(p, "status", ""), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String path = "weibo/" + nextId.get() + ".jpg";
        Photos.of(s).images.put(path, pic.data);
        return post(req, p, "http://cdn.weather.example/images/" + path);
    }

    /** short_url/shorten.xml?source=&url_long=: the same short link for the same long one. */
    StubServer.Reply shorten(StubServer.Request req) {
        String longUrl = req.query.getOrDefault("url_long", "");
        if (longUrl.isEmpty()) {
            return error(10016, "miss required parameter (url_long)");
        }
        String code = shortLinks.computeIfAbsent(longUrl, k -> Long.toString(0x100000 + shortLinks.size(), 36));
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><urls><url><url_short>http://t.cn/" + code + "</url_short><url_long>"
                + longUrl.replace("&", "&amp;") + "</url_long><type>0</type></url></urls>";
        return StubServer.Reply.bytes("text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** For a test: the texts posted with this token, oldest first. */
    public static List<String> postsOf(StubServer s, String token) {
        List<String> texts = new ArrayList<>();
        for (JsonObject o : of(s).posts.getOrDefault(token, new ArrayList<>())) {
            texts.add(Js.str(o, "text", "") + (o.has("pic") ? " [pic]" : ""));
        }
        return texts;
    }

    /** For a test: the short link made for this long one, or null. */
    public static String shortLinkOf(StubServer s, String longUrl) {
        String code = of(s).shortLinks.get(longUrl);
        return code == null ? null : "http://t.cn/" + code;
    }
}
