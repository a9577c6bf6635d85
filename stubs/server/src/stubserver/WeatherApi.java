/*
 * Weather endpoints: device register, weather/pb/detail (three hosts), the short variant, the cdn pb files, pb/avatar,
 * location query, city search / background / scenic cities, tide brief and detail, AQI detail / rank / forecast /
 * comments, short-time forecast, radar, services, coupon, notice, token, feedback, weather correction, city id.
 */
package stubserver;

import com.dradenix.weather.bean.protobuf.MojiWeather.Weather;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Registers handlers for the weather app's hosts and paths on the StubServer and answers them from
 * the shared Cities, WeatherModel and WeatherPb objects, so every reply is worked out from the
 * city and the clock rather than read from stored responses. register builds the one instance and
 * stores it in the server state under "weatherApi"; of and reports only read that entry back, so
 * they must not be called before register. Device ids, AQI comments, reports, short-forecast
 * tokens and feedback live only in this object's in-memory maps and lists. correct writes into the
 * model's corrections, so later weather answers for that city change.
 */
public final class WeatherApi {

    private final StubServer s;
    private final Cities cities;
    private final WeatherModel model;
    private final WeatherPb pb;
    /** identifier -> userId of registered devices. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final AtomicLong nextDevice = new AtomicLong(300_000_001L);
    /** Short-forecast push tokens and accuracy feedback, as the app sent them. */
    final List<JsonObject> shortTokens = new CopyOnWriteArrayList<>();
    final List<JsonObject> shortFeedback = new CopyOnWriteArrayList<>();
    /** AQI comments, newest last, and reports on them. */
    final List<JsonObject> aqiComments = new CopyOnWriteArrayList<>();
    final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    private final AtomicLong nextComment = new AtomicLong(1);

    private WeatherApi(StubServer s) {
        this.s = s;
        cities = Cities.of(s);
        model = WeatherModel.of(s);
        pb = WeatherPb.of(s);
    }

    /** The reports the app sent (on pictures and comments), oldest first. */
    public static List<JsonObject> reports(StubServer s) {
        return ((WeatherApi) s.state.get("weatherApi")).reports;
    }

    static void register(StubServer s) {
        WeatherApi api = new WeatherApi(s);
        s.state.put("weatherApi", api);
        s.route("register.weather1.example/*", api::registerDevice);
        for (String host : new String[]{"v1.weather.weatherapp.example", "weather.weatherapp.example", "api.weatherapp-cn.example"}) {
            s.route(host + "/weather/pb/detail", api::detail);
        }
        s.route("v2.weather.weatherapp.example/weather/pb/short/detail", api::detail);
        s.route("cdn.weather.example/pb/*", api::cdnDetail);
        s.route("cdn.weather.example/voice/*", VoicePack.of(s)::clip);
        s.route("xm.api.weatherapp.example/pb/avatar", api::avatar);
        s.route("/location/json/query", api::locate);
        s.route("/sns/json/weather/city/search", api::searchCity);
        s.route("/sns/json/weather/city/get_background", api::cityBackground);
        s.route("/sns/json/weather/city/get_scenic_city", api::scenicCities);
        s.route("/tide/json/tidebrief", api::tideBrief);
        s.route("/tide/json/tidedetail", api::tideDetail);
        s.route("/aqi/json/detail", api::aqiDetail);
        s.route("/aqi/json/rank", api::aqiRank);
        s.route("/aqi/json/forecast", api::aqiForecast);
        s.route("/sns/json/weather/aqi/get_comment", api::aqiComments);
        s.route("/sns/json/weather/aqi/new_comment", api::aqiNewComment);
        s.route("/sns/json/weather/aqi/del_comment", api::aqiDeleteComment);
        s.route("/sns/json/liveview/new_report", api::report);
        s.route("sfc.api.weatherapp.example/json/shortforecast", api::shortForecast);
        s.route("sfc.api.weatherapp.example/json/token", api::shortToken);
        s.route("sfc.api.weatherapp.example/json/feedback", api::shortFeedback);
        s.route("sfc.api.weatherapp.example/json/notice", api::notice);
        s.route("rdimg.api.weatherapp.example/radar/json/radar", api::radar);
        s.route("rdimg.api.weatherapp.example/radar/img/*", api::radarImage);
        s.route("/sfc/json/getServices", api::services);
        s.route("/sfc/json/coupon", api::coupon);
        s.route("/weather_correct/json/correct/newCorrection", api::correct);
        s.route("co.weatherapp.example/api/cityid/toCityId", api::toCityId);
        s.route("sch.api.weatherapp.example/json/search/key_word_list", api::keywords);
    }

    static WeatherApi of(StubServer s) {
        return (WeatherApi) s.state.get("weatherApi");
    }

    // ------------------------------------------------------------------ register

    /** Gives the device (its identifier) a user id; the same identifier gets the same id again (status 0). */
    StubServer.Reply registerDevice(StubServer.Request req) {
        JsonObject p = Js.params(req);
        String ident = Js.str(p, "identifier", Js.str(p, "Identifier", Js.str(p, "imei", Js.str(p, "UserID", ""))));
        if (ident.isEmpty()) {
            ident = "anon-" + devices.size();
        }
        String old = Js.str(p, "OldUserID", "");
        if (!devices.containsKey(ident) && !old.isEmpty() && devices.containsValue(old)) {
            devices.put(ident, old);
        }
        boolean fresh = !devices.containsKey(ident);
        String userId = devices.computeIfAbsent(ident, k -> String.valueOf(nextDevice.getAndIncrement()));
        JsonObject o = Js.ok();
        o.addProperty("status", fresh ? 1 : 0);
        o.addProperty("type", "0");
        o.addProperty("userId", userId);
        return Js.reply(o);
    }

    // ------------------------------------------------------------------ weather pb

    StubServer.Reply detail(StubServer.Request req) {
        JsonObject b = Js.body(req);
        JsonElement city = b.get("city");
        JsonObject one = city == null ? null : city.isJsonArray() ? (city.getAsJsonArray().size() > 0
                ? city.getAsJsonArray().get(0).getAsJsonObject() : null) : city.getAsJsonObject();
        if (one == null) {
            return StubServer.Reply.status(400);
        }
        Cities.City c = cities.byId(Js.lng(one, "id", 0));
        if (c == null && one.has("lat")) {
            c = cities.nearest(Js.num(one, "lat", 0), Js.num(one, "lon", 0));
        }
        if (c == null) {
            return StubServer.Reply.status(404);
        }
        boolean english = "EN".equalsIgnoreCase(Js.str(b, "lang", "CN"));
        Weather w = pb.weather(c, Js.integer(one, "avatarId", 0), english, Js.lng(b, "fst", 0));
        return StubServer.Reply.bytes("application/x-protobuf", w.toByteArray());
    }

    /** /pb/LANG/CITYID_AVATARID.xml */
    StubServer.Reply cdnDetail(StubServer.Request req) {
        String[] parts = req.path.split("/");
        if (parts.length < 4) {
            return StubServer.Reply.status(404);
        }
        String file = parts[3].replace(".xml", "");
        String[] ids = file.split("_");
        Cities.City c;
        try {
            c = cities.byId(Long.parseLong(ids[0]));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null) {
            return StubServer.Reply.status(404);
        }
        int avatar = ids.length > 1 ? Integer.parseInt(ids[1]) : 0;
        Weather w = pb.weather(c, avatar, "EN".equalsIgnoreCase(parts[2]), 0);
        return StubServer.Reply.bytes("application/x-protobuf", w.toByteArray());
    }

    StubServer.Reply avatar(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Cities.City c = cities.byId(Js.lng(p, "city", 0));
        if (c == null) {
            return StubServer.Reply.status(404);
        }
        return StubServer.Reply.bytes("application/x-protobuf", pb.avatar(c, Shop.of(s).avatarInTime(Js.integer(p, "avatarId", 0))).toByteArray());
    }

    // ------------------------------------------------------------------ location and cities

    StubServer.Reply locate(StubServer.Request req) {
        JsonObject p = Js.params(req);
        double lat = Js.num(p, "latitude", Js.num(p, "cdma_latitude", 0));
        double lon = Js.num(p, "longitude", Js.num(p, "cdma_longitude", 0));
        if (lat == 0 && lon == 0) {
            return Js.fail(2, "无法获取位置");
        }
        Cities.City c = cities.nearest(lat, lon);
        JsonObject o = Js.ok();
        JsonObject r = new JsonObject();
        r.addProperty("city_id", c.id);
        r.addProperty("city_name", c.name);
        r.addProperty("province_name", c.province);
        r.addProperty("distance", Math.round(Cities.distanceKm(lat, lon, c.lat, c.lon)));
        o.add("result", r);
        return Js.reply(o);
    }

    StubServer.Reply searchCity(StubServer.Request req) {
        JsonObject p = Js.params(req);
        JsonArray list = new JsonArray();
        for (Cities.City c : cities.search(Js.str(p, "search_word", ""))) {
            list.add(Cities.toSearchJson(c));
        }
        JsonObject o = Js.ok();
        o.add("city_list", list);
        return Js.reply(o);
    }

    /** The city-search banner: the most praised photo the users posted (none yet: empty fields). */
    StubServer.Reply cityBackground(StubServer.Request req) {
        JsonObject o = Js.ok();
        JsonObject best = Photos.of(s).mostPraised();
        o.addProperty("path", best == null ? "" : Js.str(best, "path", ""));
        o.addProperty("content", best == null ? "" : Js.str(best, "description", ""));
        o.addProperty("nick", best == null ? "" : Js.str(best, "nick", ""));
        o.addProperty("sns_id", best == null ? "" : Js.str(best, "sns_id", ""));
        o.addProperty("color", "#ffffff");
        return Js.reply(o);
    }

    /** Scenic cities (tag 景区) nearest to the given city first. */
    StubServer.Reply scenicCities(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Cities.City from = cities.byId(Js.lng(p, "city_id", 0));
        List<Cities.City> scenic = new ArrayList<>();
        for (Cities.City c : cities.all) {
            if (c.tags.contains("景区") && c != from) {
                scenic.add(c);
            }
        }
        if (from != null) {
            scenic.sort(Comparator.comparingDouble(c -> Cities.distanceKm(from.lat, from.lon, c.lat, c.lon)));
        }
        JsonArray list = new JsonArray();
        for (Cities.City c : scenic) {
            JsonObject j = Cities.toSearchJson(c);
            WeatherModel.Day d = model.day(c, WeatherModel.today(c));
            j.addProperty("weather", model.conditionName(d.iconDay, false));
            j.addProperty("temperature", d.low + "~" + d.high);
            list.add(j);
        }
        JsonObject o = Js.ok();
        o.add("city_list", list);
        return Js.reply(o);
    }

    // ------------------------------------------------------------------ tide

    /** The port of a city: its own, else the nearest port city within 150 km. */
    private Cities.City portCity(JsonObject p) {
        Cities.City c = cities.byId(Js.lng(p, "cityId", 0));
        double lat = c != null ? c.lat : Js.num(p, "latitude", 0);
        double lon = c != null ? c.lon : Js.num(p, "longitude", 0);
        if (c != null && c.port != null) {
            return c;
        }
        Cities.City best = null;
        for (Cities.City x : cities.all) {
            if (x.port != null && Cities.distanceKm(lat, lon, x.lat, x.lon) < 150
                    && (best == null || Cities.distanceKm(lat, lon, x.lat, x.lon) < Cities.distanceKm(lat, lon, best.lat, best.lon))) {
                best = x;
            }
        }
        return best;
    }

    private static LocalDate date(JsonObject p, Cities.City c) {
        try {
            return LocalDate.parse(Js.str(p, "date", "").replace('/', '-'));
        } catch (Exception e) {
            return WeatherModel.today(c);
        }
    }

    StubServer.Reply tideBrief(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Cities.City c = portCity(p);
        JsonObject o = Js.ok();
        JsonObject ranges = new JsonObject();
        if (c != null) {
            LocalDate start = date(p, c);
            for (int i = -1; i <= 14; i++) {
                LocalDate d = start.plusDays(i);
                JsonObject day = new JsonObject();
                day.add("port", Tides.port(c));
                JsonArray range = new JsonArray();
                for (long[] e : Tides.extremes(c, d)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("timestamp", e[0] / 1000);
                    r.addProperty("date", d.toString());
                    r.addProperty("level", e[1]);
                    r.addProperty("type", e[2]);
                    range.add(r);
                }
                day.addProperty("counts", range.size());
                day.add("range", range);
                ranges.add(d.toString(), day);
            }
        }
        o.add("ranges", ranges);
        return Js.reply(o);
    }

    StubServer.Reply tideDetail(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Cities.City c = portCity(p);
        JsonObject o = Js.ok();
        JsonArray details = new JsonArray();
        Cities.City at = c != null ? c : cities.byId(Js.lng(p, "cityId", 0));
        if (c != null) {
            LocalDate d = date(p, c);
            JsonObject detail = new JsonObject();
            detail.add("port", Tides.port(c));
            JsonArray hours = new JsonArray();
            long midnight = d.atStartOfDay(WeatherModel.zone(c)).toInstant().toEpochMilli();
            for (int h = 0; h < 24; h++) {
                long t = midnight + h * 3600_000L;
                JsonObject hr = new JsonObject();
                hr.addProperty("hour", h);
                hr.addProperty("level", Math.round(Tides.level(c, t)));
                hr.addProperty("timestamp", t / 1000);
                hours.add(hr);
            }
            detail.add("tidehours", hours);
            JsonArray ranges = new JsonArray();
            for (long[] e : Tides.extremes(c, d)) {
                JsonObject r = new JsonObject();
                r.addProperty("level", e[1]);
                r.addProperty("timestamp", e[0] / 1000);
                ranges.add(r);
            }
            detail.add("tideranges", ranges);
            details.add(detail);
        }
        o.add("details", details);
        if (at != null) {
            o.add("moonInfo", Tides.moon(at, date(p, at)));
        }
        return Js.reply(o);
    }

    // ------------------------------------------------------------------ AQI

    static final String[] STATIONS = {"市监测站", "高新区", "开发区", "火车站", "体育中心", "大学城", "湖滨公园", "工业园"};

    private JsonObject aqiSource(Cities.City c, int index) {
        long now = System.currentTimeMillis();
        long hourStart = now - now % 3600_000L;
        int aqi = model.aqiAt(c, Instant.ofEpochMilli(now));
        int[] pol = WeatherModel.pollutants(c, aqi, hourStart / 3600_000L);
        int shown = index == 0 ? aqi : usAqi(pol[1]);
        JsonObject src = new JsonObject();
        src.addProperty("index", index);
        src.addProperty("source", index == 0 ? c.name + "市环境监测中心" : "US Embassy / Consulate");
        JsonObject city = new JsonObject();
        city.addProperty("value", shown);
        city.addProperty("moji_aqi", shown);
        city.addProperty("level", WeatherModel.aqiName(shown));
        city.addProperty("colour_level", WeatherModel.aqiLevel(shown));
        city.addProperty("public_time", hourStart);
        city.addProperty("tips", aqiTip(shown));
        city.addProperty("desc", WeatherModel.aqiName(shown));
        JsonObject ap = new JsonObject();
        ap.addProperty("pm10", pol[0]);
        ap.addProperty("pm25", pol[1]);
        ap.addProperty("no2", pol[2]);
        ap.addProperty("so2", pol[3]);
        ap.addProperty("o3", pol[4]);
        ap.addProperty("co", pol[5]);
        ap.addProperty("unitsStr", "μg/m³");
        city.add("aqi", ap);
        src.add("city_aqi", city);
        JsonArray points = new JsonArray();
        Random r = new Random(c.id * 7919L + hourStart / 3600_000L);
        int n = 3 + (c.id % 4);
        for (int i = 0; i < n; i++) {
            int v = Math.max(5, (int) Math.round(shown * (0.8 + 0.4 * r.nextDouble())));
            JsonObject pt = new JsonObject();
            pt.addProperty("name", c.name + STATIONS[i]);
            pt.addProperty("point_name", c.name + STATIONS[i]);
            pt.addProperty("value", v);
            pt.addProperty("moji_aqi", v);
            pt.addProperty("level", WeatherModel.aqiName(v));
            pt.addProperty("primary_pollutants", v <= 50 ? "" : WeatherModel.primaryPollutant(pol));
            pt.addProperty("colour_level", WeatherModel.aqiLevel(v));
            points.add(pt);
        }
        src.add("point_aqi_list", points);
        JsonArray trend = new JsonArray();
        for (int i = 23; i >= 0; i--) {
            long t = hourStart - i * 3600_000L;
            int v = model.aqiAt(c, Instant.ofEpochMilli(t));
            if (index == 1) {
                v = usAqi(WeatherModel.pollutants(c, v, t / 3600_000L)[1]);
            }
            JsonObject th = new JsonObject();
            th.addProperty("value", v);
            th.addProperty("moji_aqi", v);
            th.addProperty("public_time", t);
            trend.add(th);
        }
        src.add("trend_hour", trend);
        src.add("aqi_trend_hour", trend);
        return src;
    }

    /** The US EPA AQI of a PM2.5 concentration (piecewise linear over the EPA breakpoints). */
    static int usAqi(double pm25) {
        double[][] bp = {{0, 12, 0, 50}, {12.1, 35.4, 51, 100}, {35.5, 55.4, 101, 150}, {55.5, 150.4, 151, 200},
                {150.5, 250.4, 201, 300}, {250.5, 500.4, 301, 500}};
        for (double[] b : bp) {
            if (pm25 <= b[1]) {
                return (int) Math.round((b[3] - b[2]) / (b[1] - b[0]) * (Math.max(pm25, b[0]) - b[0]) + b[2]);
            }
        }
        return 500;
    }

    static String aqiTip(int aqi) {
        switch (WeatherModel.aqiLevel(aqi)) {
            case 1:
                return "空气很好，可以外出活动，呼吸新鲜空气";
            case 2:
                return "空气质量可接受，极少数敏感人群应减少户外活动";
            case 3:
                return "儿童、老人及心脏病、呼吸系统疾病患者应减少长时间户外锻炼";
            case 4:
                return "应减少户外活动，外出时佩戴口罩";
            default:
                return "应避免户外活动，关闭门窗，外出佩戴防护口罩";
        }
    }

    StubServer.Reply aqiDetail(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Cities.City c = cities.byId(Js.lng(p, "cityId", Js.lng(p, "city_id", 0)));
        if (c == null && p.has("latitude")) {
            c = cities.nearest(Js.num(p, "latitude", 0), Js.num(p, "longitude", 0));
        }
        if (c == null) {
            return Js.fail(1, "无此城市");
        }
        JsonObject o = Js.ok();
        JsonArray result = new JsonArray();
        result.add(aqiSource(c, 0));
        result.add(aqiSource(c, 1));
        o.add("result", result);
        return Js.reply(o);
    }

    StubServer.Reply aqiRank(StubServer.Request req) {
        JsonObject p = Js.params(req);
        long cur = Js.lng(p, "cityId", Js.lng(p, "city_id", 0));
        Cities.City current = cities.byId(cur);
        long now = System.currentTimeMillis();
        List<Cities.City> sorted = new ArrayList<>(cities.all);
        sorted.sort(Comparator.comparingInt(c -> model.aqiAt(c, Instant.ofEpochMilli(now))));
        JsonArray result = new JsonArray();
        for (Cities.City c : sorted) {
            JsonObject r = new JsonObject();
            int aqi = model.aqiAt(c, Instant.ofEpochMilli(now));
            r.addProperty("city_id", c.id);
            r.addProperty("city_name", c.name);
            r.addProperty("province_name", c.province);
            r.addProperty("aqi", aqi);
            r.addProperty("level", WeatherModel.aqiName(aqi));
            r.addProperty("is_currentCity", c == current ? 1 : 0);
            r.addProperty("public_time", now - now % 3600_000L);
            result.add(r);
        }
        JsonObject o = Js.ok();
        o.add("result", result);
        return Js.reply(o);
    }

    StubServer.Reply aqiForecast(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Cities.City c = cities.byId(Js.lng(p, "cityId", Js.lng(p, "city_id", 0)));
        if (c == null) {
            return Js.fail(1, "无此城市");
        }
        JsonArray datas = new JsonArray();
        LocalDate today = WeatherModel.today(c);
        for (int i = 0; i < 5; i++) {
            LocalDate d = today.plusDays(i);
            int aqi = model.day(c, d).aqi;
            JsonObject f = new JsonObject();
            f.addProperty("forecast_time", String.valueOf(d.atStartOfDay(WeatherModel.zone(c)).toInstant().toEpochMilli()));
            f.addProperty("level", WeatherModel.aqiName(aqi));
            f.addProperty("colour_level", String.valueOf(WeatherModel.aqiLevel(aqi)));
            f.addProperty("value", aqi);
            datas.add(f);
        }
        JsonObject result = new JsonObject();
        result.add("datas", datas);
        JsonObject o = Js.ok();
        o.add("result", result);
        return Js.reply(o);
    }

    StubServer.Reply aqiComments(StubServer.Request req) {
        JsonObject p = Js.params(req);
        long city = Js.lng(p, "city_id", Js.lng(p, "cityId", 0));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : aqiComments) {
            if (Js.lng(c, "city_id", -1) == city) {
                mine.add(0, c);
            }
        }
        return Js.reply(Comments.page(mine, p));
    }

    StubServer.Reply aqiNewComment(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(1, "请先登录");
        }
        String text = Js.str(p, "comment", "").trim();
        if (text.isEmpty()) {
            return Js.fail(1, "评论内容不能为空");
        }
        JsonObject c = Comments.make(nextComment.getAndIncrement(), u, text);
        c.addProperty("city_id", Js.lng(p, "city_id", 0));
        long to = Js.lng(p, "comment_id", -1);
        if (to > 0) {
            for (JsonObject x : aqiComments) {
                if (Js.lng(x, "id", 0) == to) {
                    c.addProperty("to_comment", Js.str(x, "comment", ""));
                    c.addProperty("to_nick", Js.str(x, "nick", ""));
                    c.addProperty("to_createTime", Js.str(x, "create_time", ""));
                }
            }
        }
        aqiComments.add(c);
        JsonObject o = Js.ok();
        o.addProperty("id", Js.str(c, "id", ""));
        o.addProperty("comment_id", Js.str(c, "id", ""));
        return Js.reply(o);
    }

    StubServer.Reply aqiDeleteComment(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Users.User u = Users.of(s).current(req);
        long id = Js.lng(p, "comment_id", 0);
        for (JsonObject c : aqiComments) {
            if (Js.lng(c, "id", 0) == id) {
                if (u == null || !u.snsId.equals(Js.str(c, "sns_id", ""))) {
                    return Js.fail(1, "只能删除自己的评论");
                }
                aqiComments.remove(c);
                return Js.reply(Js.ok());
            }
        }
        return Js.fail(1, "评论不存在");
    }

    StubServer.Reply report(StubServer.Request req) {
        JsonObject p = Js.params(req).deepCopy();
        Users.User u = Users.of(s).current(req);
        p.addProperty("reporter", u == null ? "" : u.snsId);
        p.addProperty("time", System.currentTimeMillis());
        reports.add(p);
        return Js.reply(Js.ok());
    }

    // ------------------------------------------------------------------ short-time forecast

    /** Rain intensity (0..1) at a point and minute: the hour's weather of the nearest city, moved by a drifting cell. */
    double rainAt(double lat, double lon, long t) {
        Cities.City c = cities.nearest(lat, lon);
        WeatherModel.Hour h = model.hour(c, Instant.ofEpochMilli(t));
        WeatherModel.Day d = model.day(c, Instant.ofEpochMilli(t).atZone(WeatherModel.zone(c)).toLocalDate());
        double base = WeatherModel.isPrecip(h.icon) ? Math.min(1, 0.25 + d.precipMm / 40.0) : 0;
        double phase = (t / 60_000.0) / 37.0 + lat * 3.1 + lon * 2.3;
        double cell = 0.5 + 0.5 * Math.sin(phase) * Math.cos(phase * 0.61 + lon);
        return Math.max(0, base * (0.4 + 0.6 * cell));
    }

    StubServer.Reply shortForecast(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Cities.City c = cities.byId(Js.lng(p, "city", 0));
        double lat = Js.num(p, "lat", 0);
        double lon = Js.num(p, "lon", 0);
        if (lat == 0 && lon == 0) {
            if (c == null) {
                return Js.fail(1, "缺少位置");
            }
            lat = c.lat;
            lon = c.lon;
        }
        if (c == null) {
            c = cities.nearest(lat, lon);
        }
        long now = System.currentTimeMillis();
        long start = now - now % 60_000L;
        JsonArray percent = new JsonArray();
        int firstRain = -1;
        int firstDry = -1;
        boolean rainNow = false;
        for (int i = 0; i < 120; i++) {
            double v = rainAt(lat, lon, start + i * 60_000L);
            WeatherModel.Hour h = model.hour(c, Instant.ofEpochMilli(start + i * 60_000L));
            boolean snow = WeatherModel.dayIcon(h.icon) >= 13 && WeatherModel.dayIcon(h.icon) <= 17;
            JsonObject pc = new JsonObject();
            int icon = v <= 0.05 ? h.icon : snow ? 14 : v < 0.35 ? 7 : v < 0.65 ? 8 : 9;
            pc.addProperty("icon", icon);
            pc.addProperty("desc", model.conditionName(icon, false));
            pc.addProperty("percent", Math.round(v * 100) / 100.0);
            percent.add(pc);
            boolean wet = v > 0.05;
            if (i == 0) {
                rainNow = wet;
            }
            if (wet && firstRain < 0) {
                firstRain = i;
            }
            if (!wet && firstDry < 0) {
                firstDry = i;
            }
        }
        String content;
        if (rainNow) {
            content = firstDry < 0 ? "正在下雨，未来两小时雨不会停" : "正在下雨，" + firstDry + "分钟后雨停";
        } else if (firstRain > 0) {
            content = firstRain + "分钟后开始下雨，出门请带伞";
        } else {
            content = "未来两小时不会下雨，放心出门吧";
        }
        WeatherModel.Day d = model.day(c, WeatherModel.today(c));
        JsonObject radar = new JsonObject();
        radar.addProperty("timestamp", start);
        radar.add("percent", percent);
        radar.addProperty("banner", content);
        radar.addProperty("rain", rainNow || firstRain > 0 ? 1 : 0);
        radar.addProperty("content", content);
        JsonObject conv = new JsonObject();
        conv.addProperty("conditionDay", model.conditionName(d.iconDay, false));
        conv.addProperty("conditionNight", model.conditionName(d.iconNight, false));
        conv.addProperty("iconDay", d.iconDay);
        conv.addProperty("iconNight", d.iconNight);
        radar.add("iconConvention", conv);
        JsonObject o = Js.ok();
        o.add("radarData", radar);
        return Js.reply(o);
    }

    StubServer.Reply shortToken(StubServer.Request req) {
        JsonObject p = Js.params(req).deepCopy();
        if (Js.str(p, "token", "").isEmpty()) {
            return Js.fail(1, "token missing");
        }
        shortTokens.removeIf(x -> Js.str(x, "token", "").equals(Js.str(p, "token", "")));
        p.addProperty("time", System.currentTimeMillis());
        shortTokens.add(p);
        return Js.reply(Js.ok());
    }

    StubServer.Reply shortFeedback(StubServer.Request req) {
        JsonObject p = Js.params(req).deepCopy();
        p.addProperty("time", System.currentTimeMillis());
        shortFeedback.add(p);
        int right = 0;
        for (JsonObject f : shortFeedback) {
            right += Js.integer(f, "right", 0) == 1 ? 1 : 0;
        }
        JsonObject o = Js.ok();
        o.addProperty("total", shortFeedback.size());
        o.addProperty("right", right);
        return Js.reply(o);
    }

    /** A short-time event while one of the city's alerts is in force. */
    StubServer.Reply notice(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Cities.City c = cities.byId(Js.lng(p, "cityID", Js.lng(p, "city", 0)));
        JsonObject o = Js.ok();
        if (c != null) {
            List<com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail.AlertList.Alert> alerts = pb.alerts(c, false);
            if (!alerts.isEmpty()) {
                com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail.AlertList.Alert a = alerts.get(0);
                JsonObject n = new JsonObject();
                n.addProperty("content", a.getName() + "：" + a.getContent());
                n.addProperty("img", "http://cdn.weather.example/images/alert/" + a.getIcon() + ".png");
                n.addProperty("timeStart", a.getPublishTime());
                n.addProperty("timeEnd", a.getReliveTime());
                n.addProperty("url", "http://share.weatherapp.example/warning.php?cityId=" + c.id);
                o.add("notice", n);
            }
        }
        return Js.reply(o);
    }

    /** Radar frames of the last hour (every 6 minutes) around the map centre; each frame is drawn on request. */
    StubServer.Reply radar(StubServer.Request req) {
        JsonObject p = Js.params(req);
        double lat = Js.num(p, "lat", 0);
        double lon = Js.num(p, "lon", 0);
        double zoom = Js.num(p, "zoom", 8);
        double spanLon = Math.min(60, 360 / Math.pow(2, zoom) * 2);
        double spanLat = spanLon * Math.cos(Math.toRadians(lat));
        long now = System.currentTimeMillis();
        long last = now - now % 360_000L;
        JsonArray real = new JsonArray();
        for (int i = 9; i >= 0; i--) {
            long t = last - i * 360_000L;
            JsonObject f = new JsonObject();
            double top = lat + spanLat / 2, left = lon - spanLon / 2, bottom = lat - spanLat / 2, right = lon + spanLon / 2;
            f.addProperty("url", String.format(java.util.Locale.ROOT,
                    "http://rdimg.api.weatherapp.example/radar/img/%d_%.4f_%.4f_%.4f_%.4f.png", t, top, left, bottom, right));
            f.addProperty("time", t / 1000);
            f.addProperty("leftTopLat", top);
            f.addProperty("leftTopLon", left);
            f.addProperty("rightButtomLat", bottom);
            f.addProperty("rightButtomLon", right);
            real.add(f);
        }
        JsonObject o = Js.ok();
        o.add("real", real);
        return Js.reply(o);
    }

    StubServer.Reply radarImage(StubServer.Request req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".png", "");
        String[] v = name.split("_");
        if (v.length != 5) {
            return StubServer.Reply.status(404);
        }
        long t = Long.parseLong(v[0]);
        double top = Double.parseDouble(v[1]), left = Double.parseDouble(v[2]);
        double bottom = Double.parseDouble(v[3]), right = Double.parseDouble(v[4]);
        int n = 48;
        double[][] grid = new double[n][n];
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                grid[y][x] = rainAt(top + (bottom - top) * (y + 0.5) / n, left + (right - left) * (x + 0.5) / n, t);
            }
        }
        return Images.reply(Images.png(n, n, (x, y) -> {
            double r = grid[y][x];
            if (r <= 0.05) {
                return 0;
            }
            int a = (int) (90 + 140 * Math.min(1, r));
            int rgb = r < 0.35 ? 0x4fc3f7 : r < 0.65 ? 0x1e88e5 : 0xd81b60;
            return (a << 24) | rgb;
        }));
    }

    StubServer.Reply services(StubServer.Request req) throws Exception {
        JsonObject p = Js.params(req);
        Cities.City c = cities.byId(Js.lng(p, "cityID", Js.lng(p, "cityId", 0)));
        boolean wet = WeatherModel.isPrecip(Js.integer(p, "weatherIcon", 0));
        JsonArray all = Js.parse(s.data("services.json")).getAsJsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject sv = e.getAsJsonObject().deepCopy();
            if (Js.integer(sv, "rainOnly", 0) == 1 && !wet) {
                continue;
            }
            sv.remove("rainOnly");
            sv.addProperty("adCode", c == null ? "" : String.valueOf(c.newId));
            list.add(sv);
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        return Js.reply(o);
    }

    /** A ride coupon on rainy days in the city (none when dry). */
    StubServer.Reply coupon(StubServer.Request req) throws Exception {
        JsonObject p = Js.params(req);
        Cities.City c = cities.byId(Js.lng(p, "cityID", Js.lng(p, "cityId", 0)));
        JsonObject o = Js.ok();
        if (c != null) {
            LocalDate today = WeatherModel.today(c);
            WeatherModel.Day d = model.day(c, today);
            if (WeatherModel.isPrecip(d.iconDay) || WeatherModel.isPrecip(d.iconNight)) {
                JsonObject tpl = Js.parse(s.data("coupon.json")).getAsJsonObject();
                JsonObject cp = new JsonObject();
                cp.addProperty("id", c.id + "-" + today);
                cp.addProperty("title", Js.str(tpl, "title", ""));
                cp.addProperty("content", String.format(Js.str(tpl, "content", "%s"), c.name, model.conditionName(d.iconDay, false)));
                cp.addProperty("icon", Js.str(tpl, "icon", ""));
                cp.addProperty("platform", Js.str(tpl, "platform", ""));
                cp.addProperty("url", Js.str(tpl, "url", ""));
                cp.addProperty("start", String.valueOf(today.atStartOfDay(WeatherModel.zone(c)).toInstant().toEpochMilli()));
                cp.addProperty("end", String.valueOf(today.plusDays(1).atStartOfDay(WeatherModel.zone(c)).toInstant().toEpochMilli()));
                o.add("coupon", cp);
            }
        }
        return Js.reply(o);
    }

    /** A user's "the weather is actually ..." report: it becomes the city's current weather for two hours. */
    StubServer.Reply correct(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Cities.City c = cities.byId(Js.lng(p, "city_id", 0));
        if (c == null) {
            return Js.fail(1, "无此城市");
        }
        String icon = Js.str(p, "correct_icon", "");
        if (icon.isEmpty()) {
            return Js.fail(1, "缺少天气");
        }
        JsonObject corr = new JsonObject();
        corr.addProperty("icon", (int) Double.parseDouble(icon));
        corr.addProperty("desc", Js.str(p, "correct_desc", model.conditionName((int) Double.parseDouble(icon), false)));
        corr.addProperty("time", System.currentTimeMillis());
        model.corrections.put(c.id, corr);
        return Js.reply(Js.ok());
    }

    StubServer.Reply toCityId(StubServer.Request req) {
        Cities.City c = cities.byId(Js.lng(Js.params(req), "internalid", 0));
        if (c == null) {
            return Js.fail(1, "无此城市");
        }
        JsonObject o = Js.ok();
        o.addProperty("cityId", c.newId);
        o.addProperty("city_id", c.newId);
        return Js.reply(o);
    }

    /** Search keywords for the weather page: the day's weather words of the city, then the most searched cities. */
    StubServer.Reply keywords(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Cities.City c = cities.byId(Js.lng(p, "city_id", Js.lng(p, "cityId", 0)));
        JsonArray list = new JsonArray();
        if (c != null) {
            WeatherModel.Day d = model.day(c, WeatherModel.today(c));
            addKeyword(list, c.name + model.conditionName(d.iconDay, false));
            if (d.aqi > 100) {
                addKeyword(list, c.name + "空气质量");
            }
        }
        for (Cities.City x : cities.all) {
            if (x.tags.contains("景区") && list.size() < 5) {
                addKeyword(list, x.name + "天气");
            }
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        return Js.reply(o);
    }

    private static void addKeyword(JsonArray list, String word) {
        JsonObject k = new JsonObject();
        k.addProperty("key_word_name", word);
        k.addProperty("key_word_id", Math.abs(word.hashCode()));
        list.add(k);
    }

    static ZonedDateTime at(Cities.City c, long ms) {
        return Instant.ofEpochMilli(ms).atZone(WeatherModel.zone(c));
    }
}
