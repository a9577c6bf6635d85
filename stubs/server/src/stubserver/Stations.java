/*
 * The air monitor stations (HAS, has.weatherservice.example): the stations users own and the requests of other
 * users to view one (data/stations.json). A request reaches the owner in the message box (position 6, type 50,
 * expand_param {stationId, reason}); the owner allows (handle-id 1) or refuses (2) it, and an allowed user
 * becomes a viewer of the station.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Stations {

    /** station id -> {id, name, owner, city}. */
    final Map<String, JsonObject> stations = new ConcurrentHashMap<>();
    /** request id -> {id, station, from, reason, time, status}; status "0" open, "1" allowed, "2" refused. */
    final Map<String, JsonObject> applies = new ConcurrentHashMap<>();
    /** station id -> the sns ids allowed to view it. */
    final Map<String, Set<String>> viewers = new ConcurrentHashMap<>();
    private static final java.time.format.DateTimeFormatter TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final StubServer s;

    private Stations(StubServer s) throws IOException {
        this.s = s;
        JsonObject seed = Js.parse(s.data("stations.json")).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("stations")) {
            stations.put(Js.str(e.getAsJsonObject(), "id", ""), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("applies")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("status", "0");
            applies.put(Js.str(a, "id", ""), a);
        }
    }

    static Stations of(StubServer s) {
        return (Stations) s.state.computeIfAbsent("stations", k -> {
            try {
                return new Stations(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        Stations st = of(s);
        s.route("has.weatherservice.example/HAS/AllowAccessInStation", st::allow);
        s.route("has.weatherservice.example/HAS/MyStationsOnly", st::myStations);
    }

    /** sns-id, session-id, other-sns-id: the station cards of the stations the other user owns. */
    StubServer.Reply myStations(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null || !u.snsId.equals(req.query.getOrDefault("sns-id", ""))) {
            return Js.fail(301, "请先登录");
        }
        Users.User owner = Users.of(s).bySns.get(req.query.getOrDefault("other-sns-id", ""));
        JsonArray list = new JsonArray();
        for (JsonObject station : stations.values()) {
            if (owner != null && owner.snsId.equals(Js.str(station, "owner", ""))) {
                JsonObject card = new JsonObject();
                card.addProperty("id", Js.str(station, "id", ""));
                card.addProperty("sid", owner.snsId);
                card.addProperty("nn", owner.nick);
                card.addProperty("sn", Js.str(station, "name", ""));
                card.addProperty("lo", Js.str(station, "city", ""));
                JsonObject ord = new JsonObject();
                ord.add("ord", card);
                list.add(ord);
            }
        }
        JsonObject o = Js.ok();
        o.add("sl", list);
        return Js.reply(o);
    }

    /** The requests to view the user's stations, newest first, as messages of the message box. */
    JsonArray applyMessages(Users.User owner) {
        JsonArray list = new JsonArray();
        applies.values().stream()
                .filter(a -> owner.snsId.equals(Js.str(stations.getOrDefault(Js.str(a, "station", ""), new JsonObject()), "owner", "")))
                .sorted((a, b) -> Js.str(b, "time", "").compareTo(Js.str(a, "time", "")))
                .forEach(a -> {
                    Users.User from = Users.of(s).bySns.get(Js.str(a, "from", ""));
                    JsonObject station = stations.get(Js.str(a, "station", ""));
                    JsonObject expand = new JsonObject();
                    expand.addProperty("stationId", Js.str(station, "id", ""));
                    expand.addProperty("reason", Js.str(a, "reason", ""));
                    JsonObject x = new JsonObject();
                    x.addProperty("type", 50);
                    x.addProperty("id", Js.str(a, "id", ""));
                    x.addProperty("source_id", Js.str(a, "id", ""));
                    x.addProperty("from_sns_id", Js.str(a, "from", ""));
                    x.addProperty("from_nick", from == null ? "" : from.nick);
                    x.addProperty("from_face", from == null ? "" : from.face);
                    x.addProperty("to_nick", owner.nick);
                    x.addProperty("content", (from == null ? "" : from.nick) + " 申请查看 " + Js.str(station, "name", ""));
                    x.addProperty("create_time", String.valueOf(java.time.LocalDateTime.parse(Js.str(a, "time", ""), TIME)
                            .toInstant(java.time.ZoneOffset.ofHours(8)).toEpochMilli()));
                    x.addProperty("status", Js.str(a, "status", "0"));
                    x.addProperty("expand_param", expand.toString());
                    list.add(x);
                });
        return list;
    }

    /** sns-id, session-id, station-id, apply-sns-id, source-id, handle-id: the owner's answer to a request. */
    StubServer.Reply allow(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null || !u.snsId.equals(req.query.getOrDefault("sns-id", ""))) {
            return Js.fail(301, "请先登录");
        }
        JsonObject a = applies.get(req.query.getOrDefault("source-id", ""));
        JsonObject station = stations.get(req.query.getOrDefault("station-id", ""));
        if (a == null || station == null || !Js.str(a, "station", "").equals(Js.str(station, "id", ""))
                || !Js.str(a, "from", "").equals(req.query.getOrDefault("apply-sns-id", ""))) {
            return Js.fail(404, "申请不存在");
        }
        if (!u.snsId.equals(Js.str(station, "owner", ""))) {
            return Js.fail(403, "不是你的站点");
        }
        String handle = req.query.getOrDefault("handle-id", "");
        if (!"1".equals(handle) && !"2".equals(handle)) {
            return Js.fail(400, "参数错误");
        }
        if (!"0".equals(Js.str(a, "status", "0"))) {
            return Js.fail(409, "申请已处理");
        }
        a.addProperty("status", handle);
        if ("1".equals(handle)) {
            viewers.computeIfAbsent(Js.str(station, "id", ""), k -> ConcurrentHashMap.newKeySet()).add(Js.str(a, "from", ""));
        }
        return Js.reply(Js.ok());
    }
}
