/*
 * Credits and the activity centre: points per user earned by tasks (data/credit_tasks.json: once-only tasks and
 * daily ones), the task list with what is done today, the credit-mall address; activities (data/activities.json)
 * with their end computed from today and the number of photos posted to each.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Credits {

    static final int DAILY_BONUS = 10;
    /** snsId -> points. */
    final Map<String, Integer> points = new ConcurrentHashMap<>();
    /** snsId + ":" + type -> the day (epoch day) the task was last done. */
    final Map<String, Long> done = new ConcurrentHashMap<>();
    final JsonArray tasks;
    final JsonArray activities;
    private final StubServer s;

    private Credits(StubServer s) throws IOException {
        this.s = s;
        tasks = Js.parse(s.data("credit_tasks.json")).getAsJsonArray();
        activities = Js.parse(s.data("activities.json")).getAsJsonArray();
    }

    static Credits of(StubServer s) {
        return (Credits) s.state.computeIfAbsent("credits", k -> {
            try {
                return new Credits(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        Credits c = of(s);
        s.route("credit-api.example/point/json/get_point", c::getPoint);
        s.route("credit-api.example/point/json/add_point", c::addPoint);
        s.route("credit-api.example/point/json/get_task_list", c::taskList);
        s.route("credit-api.example/point/json/get_url", c::mallUrl);
        s.route("mall.weatherapp.example/credit/*", c::mallPage);
        s.route("sci.api.weatherapp.example/json/activity_center/activityCenterList", c::activityList);
    }

    private static long today() {
        return LocalDate.now(ZoneOffset.ofHours(8)).toEpochDay();
    }

    /** The user: the session's, else the sns_id the body names (the synchronous calls send only that). */
    private Users.User user(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            u = Users.of(s).bySns.get(Js.str(Js.params(req), "sns_id", Js.str(Js.params(req), "snsid", "")));
        }
        return u;
    }

    private boolean doneToday(String sns, JsonObject task) {
        Long day = done.get(sns + ":" + Js.integer(task, "type", 0));
        if (day == null) {
            return false;
        }
        return task.get("once").getAsBoolean() || day == today();
    }

    StubServer.Reply getPoint(StubServer.Request req) {
        Users.User u = user(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        JsonObject o = Js.ok();
        o.addProperty("count", points.getOrDefault(u.snsId, 0));
        return Js.reply(o);
    }

    StubServer.Reply addPoint(StubServer.Request req) {
        Users.User u = user(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        int type = Js.integer(Js.params(req), "type", 0);
        for (JsonElement e : tasks) {
            JsonObject t = e.getAsJsonObject();
            if (Js.integer(t, "type", -1) != type) {
                continue;
            }
            if (doneToday(u.snsId, t)) {
                return Js.fail(2, "今日任务已完成");
            }
            done.put(u.snsId + ":" + type, today());
            int got = Js.integer(t, "points", 0);
            // exc_points: the bonus for having done every daily task today (given with the last one)
            boolean allDaily = true;
            for (JsonElement d : tasks) {
                allDaily &= d.getAsJsonObject().get("once").getAsBoolean() || doneToday(u.snsId, d.getAsJsonObject());
            }
            int bonus = allDaily && !t.get("once").getAsBoolean() ? DAILY_BONUS : 0;
            points.merge(u.snsId, got + bonus, Integer::sum);
            JsonObject o = Js.ok();
            o.addProperty("points", got);
            o.addProperty("exc_points", bonus);
            return Js.reply(o);
        }
        return Js.fail(1, "没有这个任务");
    }

    StubServer.Reply taskList(StubServer.Request req) {
        Users.User u = user(req);
        JsonArray newer = new JsonArray();
        JsonArray other = new JsonArray();
        for (JsonElement e : tasks) {
            JsonObject t = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            int type = Js.integer(t, "type", 0);
            boolean isDone = u != null && doneToday(u.snsId, t);
            x.addProperty("type", type);
            x.addProperty("name", Js.str(t, "name", ""));
            x.addProperty("points", Js.integer(t, "points", 0));
            x.addProperty("is_done", isDone);
            (t.get("once").getAsBoolean() ? newer : other).add(x);
        }
        JsonObject o = Js.ok();
        o.add("newer_list", newer);
        o.add("other_list", other);
        return Js.reply(o);
    }

    StubServer.Reply mallUrl(StubServer.Request req) {
        Users.User u = user(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        int count = points.getOrDefault(u.snsId, 0);
        JsonObject o = Js.ok();
        o.addProperty("url", "http://mall.weatherapp.example/credit/index.html?sns_id=" + u.snsId + "&credits=" + count);
        o.addProperty("url_red", "http://mall.weatherapp.example/credit/record.html?sns_id=" + u.snsId);
        return Js.reply(o);
    }

    StubServer.Reply mallPage(StubServer.Request req) {
        Users.User u = Users.of(s).bySns.get(req.query.getOrDefault("sns_id", ""));
        String body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body><h1>积分商城</h1>"
                + (u == null ? "<p>请先登录</p>" : "<p>" + u.nick + "，你有 " + points.getOrDefault(u.snsId, 0) + " 积分</p>")
                + "</body></html>";
        return StubServer.Reply.bytes("text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    StubServer.Reply activityList(StubServer.Request req) {
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now(ZoneOffset.ofHours(8));
        Photos photos = Photos.of(s);
        for (JsonElement e : activities) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            long end = today.plusDays(Js.lng(a, "days_left", 0)).atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli();
            a.remove("days_left");
            a.addProperty("endTime", String.valueOf(end));
            a.addProperty("isEnd", end < System.currentTimeMillis() ? 0 : 1); // the app's code: 0 = ended, 1 = running
            int n = 0;
            for (Photos.Picture p : photos.pictures) {
                n += Js.str(a, "id", "").equals(p.activityId) ? 1 : 0;
            }
            a.addProperty("attendNum", String.valueOf(n));
            a.addProperty("bannerUrl", "http://cdn.weather.example/images/activity/banner_" + Js.str(a, "id", "") + ".png");
            list.add(a);
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        return Js.reply(o);
    }
}
