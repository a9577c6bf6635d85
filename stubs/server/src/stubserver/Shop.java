/*
 * The app store (tabs, app lists, banners, categories, detail, related apps, comments, download statistics, the APK
 * files, the store entry's config and count of new apps) and the custom shop (assistant avatars and their time windows,
 * banners, use counts, voice packs). Seeded from data/apps.json; comments, downloads and use counts change with the
 * app's requests.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Shop {

    final JsonObject data;
    final Map<Long, Integer> downloads = new ConcurrentHashMap<>();
    final Map<Long, List<JsonObject>> comments = new ConcurrentHashMap<>();
    final Map<Long, Integer> avatarUse = new ConcurrentHashMap<>();
    /** When the store opened: each app was added "age" days before it. */
    final long opened = System.currentTimeMillis();
    private final StubServer s;

    private Shop(StubServer s) throws IOException {
        this.s = s;
        data = Js.parse(s.data("apps.json")).getAsJsonObject();
    }

    static Shop of(StubServer s) {
        return (Shop) s.state.computeIfAbsent("shop", k -> {
            try {
                return new Shop(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        Shop h = of(s);
        String a = "app.weather1.example/appstore/";
        s.route(a + "gettabs", req -> ok(h.data.getAsJsonArray("tabs")));
        s.route(a + "getapps", h::apps);
        s.route(a + "getbannerads", h::banners);
        s.route(a + "getpictureads", h::pictureAds);
        s.route(a + "getcategory", h::categories);
        s.route(a + "getappdetail", h::detail);
        s.route(a + "getrevapps", h::related);
        s.route(a + "getcomments", h::comments);
        s.route(a + "comment", h::comment);
        s.route(a + "download", h::countDownload);
        s.route(a + "downloadSuccess", h::countDownload);
        s.route(a + "json/config", h::config);
        s.route(a + "json/newinfo", h::newInfo);
        s.route(a + "*", req -> ok(new JsonArray()));
        s.route("app.weather1.example/appbind/application/getApplication.do", h::bindApps);
        s.route("app.weather1.example/appbind/*", req -> ok(new JsonArray()));
        s.route("download.weatherapp.example/download/*", h::apk);
        s.route("xm.api.weatherapp.example/json/bannerList", h::avatarBanners);
        s.route("xm.api.weatherapp.example/json/officialAvatarList", req -> h.avatars(req, true));
        s.route("xm.api.weatherapp.example/json/starAvatarList", req -> h.avatars(req, false));
        s.route("xm.api.weatherapp.example/json/updateUseCount", h::useCount);
        s.route("xm.api.weatherapp.example/json/voice/voiceList", h::voices);
        s.route("xm.api.weatherapp.example/avatar/*", h::avatarZip);
    }

    static StubServer.Reply ok(JsonElement dataPart) {
        JsonObject o = new JsonObject();
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        o.add("result", r);
        o.add("data", dataPart);
        return Js.reply(o);
    }

    /**
     * The partner apps the first-run tutorial offers for the requesting channel (ChannelNumber): the apps of
     * apps.json with "bindcities" (the city ids where the app is not offered), as TutorialAppInfo; the icon and the
     * picture are drawn by the /images/ route, their sizes given so the app can tell a complete download.
     */
    StubServer.Reply bindApps(StubServer.Request req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject x = e.getAsJsonObject();
            if (!x.has("bindcities")) {
                continue;
            }
            long id = Js.lng(x, "appid", 0);
            String pkg = Js.str(x, "pkgname", "");
            JsonObject o = new JsonObject();
            o.addProperty("appId", String.valueOf(id));
            o.addProperty("appName", Js.str(x, "name", ""));
            o.addProperty("channelId", req.query.getOrDefault("ChannelNumber", "").matches("\\d+") ? Integer.parseInt(req.query.get("ChannelNumber")) : 0);
            o.addProperty("cityIds", Js.str(x, "bindcities", ""));
            o.addProperty("downloadUrl", "http://download.weatherapp.example/download/apps/" + pkg + ".apk");
            o.addProperty("iconUrl", "http://cdn.weather.example/images/app/bind_" + id + ".png");
            o.addProperty("iconSize", Images.solid("bind_" + id + ".png", 240, 240).length);
            o.addProperty("picUrl", "http://cdn.weather.example/images/app/bindpic_" + id + ".png");
            o.addProperty("picSize", Images.solid("bindpic_" + id + ".png", 240, 240).length);
            o.addProperty("pkgName", pkg);
            o.addProperty("versionCode", Js.lng(x, "versioncode", 0));
            out.add(o);
        }
        return ok(out);
    }

    JsonObject app(JsonObject x) {
        JsonObject o = x.deepCopy();
        long id = Js.lng(x, "appid", 0);
        o.addProperty("icon", "http://cdn.weather.example/images/app/" + id + ".png");
        o.addProperty("linkurl", "http://download.weatherapp.example/download/apps/" + Js.str(x, "pkgname", "") + ".apk");
        o.addProperty("download", downloads.getOrDefault(id, 0));
        o.addProperty("commentcount", comments.getOrDefault(id, new ArrayList<>()).size());
        o.addProperty("order", id);
        o.addProperty("token", String.valueOf(id));
        return o;
    }

    List<JsonObject> appsIn(long category) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject x = e.getAsJsonObject();
            long cat = Js.lng(x, "category", 0);
            boolean game = cat == 2;
            if (category == 0 || cat == category || (category == 1 && !game)) {
                l.add(x);
            }
        }
        l.sort(Comparator.comparingInt(x -> -downloads.getOrDefault(Js.lng(x, "appid", 0), 0)));
        return l;
    }

    JsonObject byId(long id) {
        for (JsonElement e : data.getAsJsonArray("apps")) {
            if (Js.lng(e.getAsJsonObject(), "appid", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Apps of a category (0 = all), most downloaded first, PageSize after Token (an app id). */
    StubServer.Reply apps(StubServer.Request req) {
        List<JsonObject> l = appsIn(Skins.parse(req.query.get("Category"), 0));
        int size = Math.max(1, Skins.parse(req.query.get("PageSize"), 20));
        String token = req.query.getOrDefault("Token", "");
        int start = 0;
        for (int i = 0; i < l.size(); i++) {
            if (token.equals(Js.str(l.get(i), "appid", ""))) {
                start = i + 1;
            }
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(l.size(), start + size); i++) {
            out.add(app(l.get(i)));
        }
        return ok(out);
    }

    /** The store entry is shown while the store holds apps. */
    StubServer.Reply config(StubServer.Request req) {
        JsonObject o = new JsonObject();
        o.addProperty("show", data.getAsJsonArray("apps").size() > 0 ? 1 : 0);
        return ok(o);
    }

    /** The apps added after Timestamp (ms) and the time of the newest. */
    StubServer.Reply newInfo(StubServer.Request req) {
        long since = 0;
        try {
            since = Long.parseLong(req.query.getOrDefault("Timestamp", "0").trim());
        } catch (NumberFormatException e) {
            // no time given: every app is new
        }
        int count = 0;
        long newest = 0;
        for (JsonElement e : data.getAsJsonArray("apps")) {
            long added = opened - Js.lng(e.getAsJsonObject(), "age", 0) * 86400_000L;
            if (added > since) {
                count++;
            }
            newest = Math.max(newest, added);
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", count);
        o.addProperty("timestamp", newest);
        return ok(o);
    }

    StubServer.Reply banners(StubServer.Request req) {
        JsonArray out = new JsonArray();
        List<JsonObject> l = appsIn(0);
        for (int i = 0; i < Math.min(2, l.size()); i++) {
            JsonObject x = l.get(i);
            JsonObject b = new JsonObject();
            b.addProperty("id", Js.lng(x, "appid", 0));
            b.addProperty("adname", Js.str(x, "name", ""));
            b.addProperty("categoryid", Js.lng(x, "category", 0));
            b.addProperty("imgurl", "http://cdn.weather.example/images/app/banner_" + Js.lng(x, "appid", 0) + ".png");
            b.addProperty("linkurl", "appid:" + Js.lng(x, "appid", 0));
            b.addProperty("order", i + 1);
            b.addProperty("type", 1);
            b.addProperty("width", 720);
            b.addProperty("height", 300);
            out.add(b);
        }
        return ok(out);
    }

    /**
     * The two picture ads of a tab (Tab = tabid): the app list of the first category of the tab's kind (type 1),
     * then the category list of that kind (type 2; its category is the CategoryType getcategory takes).
     */
    StubServer.Reply pictureAds(StubServer.Request req) {
        int tab = Skins.parse(req.query.get("Tab"), 1);
        int kind = 0;
        String tabName = "";
        for (JsonElement e : data.getAsJsonArray("tabs")) {
            if (Js.integer(e.getAsJsonObject(), "tabid", 0) == tab) {
                kind = Js.integer(e.getAsJsonObject(), "categoryid", 0);
                tabName = Js.str(e.getAsJsonObject(), "name", "");
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (kind == 0 || Js.integer(c, "type", 0) == kind) {
                out.add(pictureAd(Js.lng(c, "category", 0), Js.str(c, "name", ""), 1, 1));
                break;
            }
        }
        out.add(pictureAd(kind, tabName + "分类", 2, 2));
        return ok(out);
    }

    private static JsonObject pictureAd(long category, String name, int type, int order) {
        JsonObject b = new JsonObject();
        b.addProperty("category", category);
        b.addProperty("name", name);
        b.addProperty("imgurl", "http://cdn.weather.example/images/app/" + (type == 2 ? "kind_" : "cat_") + category + ".png");
        b.addProperty("order", order);
        b.addProperty("type", type);
        b.addProperty("width", 360);
        b.addProperty("height", 180);
        return b;
    }

    StubServer.Reply categories(StubServer.Request req) {
        int type = Skins.parse(req.query.get("CategoryType"), 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (type != 0 && Js.integer(c, "type", 0) != type) {
                continue;
            }
            JsonObject x = new JsonObject();
            long cat = Js.lng(c, "category", 0);
            x.addProperty("category", cat);
            x.addProperty("name", Js.str(c, "name", ""));
            x.addProperty("icon", "http://cdn.weather.example/images/app/cat_" + cat + ".png");
            x.addProperty("gamenum", appsIn(cat).size());
            x.addProperty("order", cat);
            out.add(x);
        }
        return ok(out);
    }

    StubServer.Reply detail(StubServer.Request req) {
        JsonObject x = byId(Skins.parse(req.query.get("AppId"), 0));
        if (x == null) {
            JsonObject o = new JsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("code", 1);
            o.add("result", r);
            return Js.reply(o);
        }
        JsonObject d = app(x);
        JsonArray shots = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            JsonObject shot = new JsonObject();
            shot.addProperty("url", "http://cdn.weather.example/images/app/" + Js.lng(x, "appid", 0) + "_shot" + i + ".png");
            shot.addProperty("width", 480);
            shot.addProperty("height", 800);
            shots.add(shot);
        }
        d.add("img", shots);
        d.addProperty("description", Js.str(x, "desc", ""));
        d.addProperty("url", Js.str(d, "linkurl", ""));
        return ok(d);
    }

    StubServer.Reply related(StubServer.Request req) {
        JsonObject x = byId(Skins.parse(req.query.get("AppId"), 0));
        JsonArray out = new JsonArray();
        if (x != null) {
            for (JsonObject y : appsIn(Js.lng(x, "category", 0))) {
                if (y != x) {
                    out.add(app(y));
                }
            }
        }
        return ok(out);
    }

    StubServer.Reply comments(StubServer.Request req) {
        long id = Skins.parse(req.query.get("AppId"), 0);
        List<JsonObject> l = new ArrayList<>(comments.getOrDefault(id, new ArrayList<>()));
        java.util.Collections.reverse(l);
        JsonArray out = new JsonArray();
        for (JsonObject c : l) {
            out.add(c);
        }
        return ok(out);
    }

    StubServer.Reply comment(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            u = Users.of(s).bySns.get(req.query.getOrDefault("snsid", req.query.getOrDefault("SnsId", "")));
        }
        long id = Skins.parse(req.query.get("AppId"), 0);
        String text = req.query.getOrDefault("Content", "").trim();
        if (u == null || byId(id) == null || text.isEmpty()) {
            JsonObject o = new JsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("code", 1);
            o.add("result", r);
            return Js.reply(o);
        }
        List<JsonObject> l = comments.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
        JsonObject c = new JsonObject();
        c.addProperty("commentid", l.size() + 1);
        c.addProperty("content", text);
        c.addProperty("faceurl", u.face);
        c.addProperty("nickname", u.nick);
        c.addProperty("snsid", u.snsId);
        c.addProperty("userid", u.userId);
        c.addProperty("stars", Skins.parse(req.query.get("Stars"), 5));
        c.addProperty("time", String.valueOf(System.currentTimeMillis()));
        c.addProperty("token", String.valueOf(l.size() + 1));
        l.add(c);
        return ok(c);
    }

    StubServer.Reply countDownload(StubServer.Request req) {
        long id = Skins.parse(req.query.get("AppId"), 0);
        if (req.path.endsWith("downloadSuccess")) {
            downloads.merge(id, 1, Integer::sum);
        }
        return ok(new JsonObject());
    }

    /** The package file: a zip naming the app (enough for the download / install path to run). */
    StubServer.Reply apk(StubServer.Request req) throws IOException {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bos)) {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            z.write(("Manifest-Version: 1.0\nCreated-By: " + name + "\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return StubServer.Reply.bytes("application/vnd.android.package-archive", bos.toByteArray());
    }

    // ------------------------------------------------------------------ custom shop

    /** An avatar's window: from "from" days (default 1) before the store opened to "days" days after it. */
    private long avatarStart(JsonObject x) {
        return opened - Js.lng(x, "from", 1) * 86400_000L;
    }

    private long avatarEnd(JsonObject x) {
        return opened + Js.lng(x, "days", 30) * 86400_000L;
    }

    /** The avatar the weather page may show for the one asked: an avatar past its window gives way to the official one (2). */
    int avatarInTime(int id) {
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("avatars")) {
            JsonObject x = e.getAsJsonObject();
            if (Js.lng(x, "id", 0) == id && (now < avatarStart(x) || now > avatarEnd(x))) {
                return 2;
            }
        }
        return id;
    }

    private JsonObject avatarJson(JsonObject x) {
        long id = Js.lng(x, "id", 0);
        boolean official = x.get("official").getAsBoolean();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("key", Js.str(x, "key", ""));
        o.addProperty("name", Js.str(x, "name", ""));
        o.addProperty("details", Js.str(x, "details", ""));
        o.addProperty("faceurl", "http://xm.api.weatherapp.example/avatar/" + id + "/face.png");
        o.addProperty("cardurl", "http://xm.api.weatherapp.example/avatar/" + id + "/card.png");
        o.addProperty("bkurl", "http://xm.api.weatherapp.example/avatar/" + id + "/bk.png");
        // the official avatars unpack into a folder named by key; the others are one picture named by id
        o.addProperty("durl", "http://xm.api.weatherapp.example/avatar/" + id + (official ? "/avatar.zip" : "/avatar.png"));
        o.addProperty("prefix", official ? Js.str(x, "key", "") : String.valueOf(id));
        o.addProperty("useNum", avatarUse.getOrDefault(id, 0));
        o.addProperty("type", Js.integer(x, "type", 0));
        o.addProperty("strartDate", avatarStart(x));
        o.addProperty("endDate", avatarEnd(x));
        o.addProperty("updateTime", avatarStart(x));
        o.addProperty("isNew", Js.lng(x, "days", 30) <= 30);
        return o;
    }

    StubServer.Reply avatars(StubServer.Request req, boolean official) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("avatars")) {
            if (e.getAsJsonObject().get("official").getAsBoolean() == official) {
                out.add(avatarJson(e.getAsJsonObject()));
            }
        }
        JsonObject o = Js.ok();
        o.add("xls", out);
        // one page holds them all: no next page (-1)
        o.addProperty("pageNextNo", -1);
        return Js.reply(o);
    }

    StubServer.Reply avatarBanners(StubServer.Request req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("avatars")) {
            JsonObject x = e.getAsJsonObject();
            if (!x.get("official").getAsBoolean() && avatarInTime(Js.integer(x, "id", 0)) == Js.integer(x, "id", 0)) {
                JsonObject b = new JsonObject();
                b.addProperty("id", Js.lng(x, "id", 0));
                b.addProperty("bannerUrl", "http://xm.api.weatherapp.example/avatar/" + Js.lng(x, "id", 0) + "/banner.png");
                b.addProperty("avatarId", Js.lng(x, "id", 0));
                b.add("avatarData", avatarJson(x));
                b.addProperty("jumpUrl", "");
                b.addProperty("jumpType", 0);
                out.add(b);
            }
        }
        JsonObject o = Js.ok();
        o.add("xls", out);
        return Js.reply(o);
    }

    StubServer.Reply useCount(StubServer.Request req) {
        JsonObject p = Js.params(req);
        long id = Js.lng(p, "avatarId", Js.lng(p, "id", 0));
        JsonObject o = Js.ok();
        o.addProperty("useNum", avatarUse.merge(id, 1, Integer::sum));
        return Js.reply(o);
    }

    /**
     * avatar/ID/(face|card|bk|banner|avatar).png, and avatar/ID/avatar.zip for an official avatar: its default
     * picture avatarDefault_ID.png, one source strip KEY_1.png and the table avatar_KEY.csv that cuts it in cells.
     */
    StubServer.Reply avatarZip(StubServer.Request req) throws IOException {
        String[] parts = req.path.split("/");
        if (parts.length < 4) {
            return StubServer.Reply.status(404);
        }
        String id = parts[2];
        String file = parts[3];
        if (!file.endsWith(".zip")) {
            return Images.reply(Images.solid("avatar" + id + file, 200, 200));
        }
        String key = id;
        for (JsonElement e : data.getAsJsonArray("avatars")) {
            if (id.equals(Js.str(e.getAsJsonObject(), "id", ""))) {
                key = Js.str(e.getAsJsonObject(), "key", id);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bos)) {
            z.putNextEntry(new ZipEntry("avatarDefault_" + id + ".png"));
            z.write(Images.solid("avatar" + id + "default", 200, 300));
            z.closeEntry();
            z.putNextEntry(new ZipEntry(key + "_1.png"));
            z.write(Images.solid("avatar" + id + "source", 200, 100));
            z.closeEntry();
            z.putNextEntry(new ZipEntry("avatar_" + key + ".csv"));
            z.write((key + "_head.png,0,0,1,0,100,100\n" + key + "_body.png,0,100,1,100,100,100\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return StubServer.Reply.bytes("application/zip", bos.toByteArray());
    }

    StubServer.Reply voices(StubServer.Request req) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("voices")) {
            JsonObject x = e.getAsJsonObject();
            long id = Js.lng(x, "id", 0);
            JsonObject v = new JsonObject();
            v.addProperty("id", id);
            v.addProperty("name", Js.str(x, "name", ""));
            v.addProperty("sex", Js.integer(x, "sex", 0));
            v.addProperty("language", Js.str(x, "language", "CN"));
            v.addProperty("iconUrl", "http://xm.api.weatherapp.example/avatar/voice" + id + "/icon.png");
            v.addProperty("trialUrl", "http://download.weatherapp.example/download/voice/" + id + "/trial.mp3");
            v.addProperty("voiceUrl", "http://download.weatherapp.example/download/voice/" + id + "/voice.zip");
            v.addProperty("startDate", now - 86400_000L);
            v.addProperty("endDate", now + Js.lng(x, "days", 30) * 86400_000L);
            out.add(v);
        }
        JsonObject o = Js.ok();
        o.add("voiceList", out);
        o.add("list", out);
        o.addProperty("pageNextNo", 0);
        return Js.reply(o);
    }
}
