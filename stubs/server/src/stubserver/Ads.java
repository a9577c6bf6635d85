/*
 * The JSON ad endpoints: which partner serves each ad position (split between the partners by device and day),
 * the ad statistics the app reports (kept, counted per event), the recommended apps and the clean-up app offer;
 * also which ad system the weather answers name (use_this_ad: 0 = the ad socket, else this JSON ad list).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Ads {

    final JsonObject config;
    /** The use_this_ad the weather answers carry. */
    public volatile int useThisAd;
    /** The ad statistics the app reported: their parameters, with "path" and "time". */
    public final List<JsonObject> stats = new CopyOnWriteArrayList<>();
    final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final StubServer s;

    private Ads(StubServer s) throws IOException {
        this.s = s;
        config = Js.parse(s.data("ads.json")).getAsJsonObject();
        useThisAd = Js.integer(config, "use_this_ad", 0);
    }

    public static Ads of(StubServer s) {
        return (Ads) s.state.computeIfAbsent("ads", k -> {
            try {
                return new Ads(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        Ads a = of(s);
        s.route("ast.api.weatherapp.example/ad/cooperation", a::cooperation);
        s.route("ast.api.weatherapp.example/ad/cooperation/stat", a::stat);
        s.route("ast.api.weatherapp.example/ad/weather/stat", a::stat);
        s.route("ad.api.weatherapp.example/ad/log/stat", a::stat);
        s.route("ast.api.weatherapp.example/cc/json/getapp", a::apps);
        s.route("app.weather-api.example/appstore/getapp", a::getApp);
        s.route("ast.api.weatherapp.example/json/push/get_already_push_list", a::pushList);
        AdsMadHouse.register(s);
        AdsSplashes.register(s);
    }

    StubServer.Reply cooperation(StubServer.Request req) {
        String device = Js.str(Js.common(req), "identifier", Js.str(Js.common(req), "uid", ""));
        long day = LocalDate.now(ZoneOffset.ofHours(8)).toEpochDay();
        JsonArray partners = config.getAsJsonArray("partners");
        JsonArray list = new JsonArray();
        for (JsonElement e : config.getAsJsonArray("positions")) {
            JsonObject pos = e.getAsJsonObject();
            int index = Js.integer(pos, "ad_index", 0);
            // floorMod keeps the pick in range even when hashCode is negative. For example, with 3
            // partners, a hash of 10, day 19000 and index 2, the sum 19012 gives partner 1. The
            // pick changes each day at midnight UTC+8.
            int pick = (int) Math.floorMod(device.hashCode() + day + index, (long) partners.size());
            JsonObject partner = partners.get(pick).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("ad_index", index);
            item.addProperty("ad_partner", Js.integer(partner, "ad_partner", -1));
            item.addProperty("ad_partner_id", Js.str(partner, "ad_partner_id", "") + "-" + index);
            item.addProperty("ad_partner_type", Js.integer(partner, "ad_partner_type", 0));
            item.addProperty("ad_app_id", Js.str(partner, "ad_app_id", ""));
            item.addProperty("ad_feedstream_postion", Js.integer(pos, "feed_pos", 0));
            list.add(item);
        }
        JsonObject o = Js.ok();
        o.add("ad_list", list);
        return Js.reply(o);
    }

    StubServer.Reply stat(StubServer.Request req) {
        JsonObject p = Js.params(req).deepCopy();
        p.addProperty("path", req.path);
        p.addProperty("time", System.currentTimeMillis());
        stats.add(p);
        String key = req.path + ":" + Js.str(p, "event", Js.str(p, "type", ""));
        JsonObject o = Js.ok();
        // Counts are kept per path and event (or type, when event is absent). The reply gives the
        // count including this hit, so the first report of a key answers 1.
        o.addProperty("count", counts.merge(key, 1, Integer::sum));
        return Js.reply(o);
    }

    /** The app the "me" page offers for cleaning up the phone, with the time window (ms) of the offer. */
    StubServer.Reply apps(StubServer.Request req) {
        JsonObject c = config.getAsJsonObject("clean_app");
        JsonObject a = new JsonObject();
        for (String k : new String[]{"pkgName", "url", "icon"}) {
            a.addProperty(k, Js.str(c, k, ""));
        }
        a.addProperty("startTime", LocalDate.parse(Js.str(c, "from", "")).atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli());
        a.addProperty("endTime", LocalDate.parse(Js.str(c, "to", "")).plusDays(1).atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli() - 1);
        JsonObject o = Js.ok();
        o.add("app", a);
        return Js.reply(o);
    }

    /** One app by category (2 = the air monitor); code 0 when a newer version than OsVersion exists. */
    StubServer.Reply getApp(StubServer.Request req) {
        JsonObject p = Js.params(req);
        JsonObject a = config.getAsJsonArray("apps").get("2".equals(Js.str(p, "Category", "2")) ? 0 : 1).getAsJsonObject();
        String have = Js.str(p, "OsVersion", "");
        JsonObject o = Js.ok();
        for (String k : new String[]{"name", "icon", "linkurl", "desc", "version"}) {
            o.addProperty(k, Js.str(a, k, ""));
        }
        // The code is 1 only when OsVersion equals the version string exactly. Any other value,
        // older or newer, gives 0.
        o.addProperty("code", have.equals(Js.str(a, "version", "")) ? 1 : 0);
        return Js.reply(o);
    }

    /** The pushes sent: the alerts of the device's location city, newest first (page_no, page_size). */
    StubServer.Reply pushList(StubServer.Request req) {
        JsonObject p = Js.params(req);
        JsonArray list = new JsonArray();
        Cities cities = Cities.of(s);
        WeatherPb pb = WeatherPb.of(s);
        for (Cities.City c : cities.all) {
            for (com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail.AlertList.Alert a : pb.alerts(c, false)) {
                if (c.id == Js.integer(p, "city_id", c.id)) {
                    JsonObject x = new JsonObject();
                    x.addProperty("id", String.valueOf(list.size() + 1));
                    x.addProperty("content", c.name + a.getName());
                    x.addProperty("url", "http://share.weatherapp.example/warning.php?cityId=" + c.id);
                    x.addProperty("ts", a.getPublishTime() / 1000);
                    list.add(x);
                }
            }
        }
        int size = Math.max(1, Js.integer(p, "page_size", 20));
        int from = Math.max(0, Js.integer(p, "page_no", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            page.add(list.get(i));
        }
        JsonObject o = Js.ok();
        o.add("pushList", page);
        return Js.reply(o);
    }
}
