/*
 * Per-user messages by category, the feedback thread with customer service (each new feedback gets a numbered
 * acknowledgement), the game entry of the Me tab, and the push-terminal registration.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class Social {

    /** user (sns id or device) -> feedback thread, oldest first. */
    final Map<String, List<JsonObject>> feedback = new ConcurrentHashMap<>();
    final Map<String, Long> feedbackRead = new ConcurrentHashMap<>();
    /** device identifier -> its push registration. */
    final Map<String, JsonObject> terminals = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final StubServer s;

    private Social(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        Social o = new Social(s);
        s.state.put("social", o);
        s.route("/sns/json/profile/msg/get", o::messages);
        s.route("/sns/json/feedback/get", o::feedbackList);
        s.route("/sns/json/feedback/new_feedback", o::newFeedback);
        s.route("/sns/json/feedback/unread", o::feedbackUnread);
        s.route("/sns/json/profile/get_opegame", o::game);
        s.route("pc.weatherapp.example/push/json/push/sync_terminal", o::terminal);
    }

    private String who(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        return u != null ? u.snsId : "dev:" + Js.str(Js.common(req), "identifier", "anonymous");
    }

    /** position: 1/2 photo comments, 3 praise, 11 forum, 7/14 all (badges); the page marks them read. */
    StubServer.Reply messages(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        JsonObject p = Js.params(req);
        int position = Js.integer(p, "position", 0);
        Photos photos = Photos.of(s);
        List<JsonObject> box = new ArrayList<>(photos.messages.getOrDefault(u.snsId, new ArrayList<>()));
        java.util.Collections.reverse(box);
        JsonArray list = new JsonArray();
        for (JsonObject m : box) {
            int type = Js.integer(m, "type", 0);
            boolean keep = position == 1 || position == 2 ? type == 1 : position == 3 ? type == 2 : position == 11 ? type == 61
                    : position == 6 ? type == 50 : true;
            if (!keep) {
                continue;
            }
            JsonObject x = new JsonObject();
            // a comment on the user's own picture is type 1 (it may delete it), a reply on another's picture type 4
            Photos.Picture pic = type == 1 && Js.str(m, "picId", "").matches("\\d+") ? photos.byId(Long.parseLong(Js.str(m, "picId", ""))) : null;
            x.addProperty("type", type == 1 ? (pic != null && pic.snsId.equals(u.snsId) ? 1 : 4) : type == 61 ? 4 : type);
            x.addProperty("id", Js.str(m, "id", ""));
            x.addProperty("source_id", Js.str(m, "sourceId", ""));
            x.addProperty("from_sns_id", Js.str(m, "fromSnsId", ""));
            x.addProperty("from_nick", Js.str(m, "fromNick", ""));
            x.addProperty("from_face", Js.str(m, "fromFace", ""));
            x.addProperty("pic_path", Js.str(m, "picUrl", ""));
            x.addProperty("pic_id", Js.str(m, "picId", ""));
            x.addProperty("to_nick", u.nick);
            x.addProperty("content", Js.str(m, "content", ""));
            x.addProperty("create_time", Js.str(m, "time", ""));
            x.addProperty("city_id", Js.integer(m, "cityId", 0));
            x.addProperty("city_name", Js.str(m, "cityName", ""));
            x.addProperty("status", "0");
            list.add(x);
        }
        if (position == 6) {
            list.addAll(Stations.of(s).applyMessages(u));
        }
        int len = Math.max(1, Js.integer(p, "page_length", 20));
        JsonArray page = new JsonArray();
        for (int i = 0; i < Math.min(len, list.size()); i++) {
            page.add(list.get(i));
        }
        photos.readAt.put(u.snsId, System.currentTimeMillis());
        JsonObject o = Js.ok();
        o.add("list", page);
        o.addProperty("page_cursor", page.size() == 0 ? "" : Js.str(page.get(page.size() - 1).getAsJsonObject(), "id", ""));
        o.addProperty("has_apply_num", "0");
        return Js.reply(o);
    }

    StubServer.Reply feedbackList(StubServer.Request req) {
        String who = who(req);
        JsonArray list = new JsonArray();
        for (JsonObject f : feedback.getOrDefault(who, new ArrayList<>())) {
            list.add(f);
        }
        feedbackRead.put(who, System.currentTimeMillis());
        JsonObject o = Js.ok();
        o.add("list", list);
        o.addProperty("page_cursor", "");
        return Js.reply(o);
    }

    StubServer.Reply newFeedback(StubServer.Request req) {
        JsonObject p = Js.params(req);
        String text = Js.str(p, "content", "").trim();
        String img = Js.str(p, "img_url", Js.str(p, "image_url", ""));
        if (text.isEmpty() && img.isEmpty()) {
            return Js.fail(1, "反馈内容不能为空");
        }
        String who = who(req);
        List<JsonObject> thread = feedback.computeIfAbsent(who, k -> new CopyOnWriteArrayList<>());
        long now = System.currentTimeMillis();
        JsonObject mine = item(text, img, "2", who.startsWith("dev:") ? "" : who, now);
        thread.add(mine);
        long ticket = nextId.get();
        thread.add(item("已收到你的第" + thread.stream().filter(x -> "2".equals(Js.str(x, "reply_type", ""))).count()
                + "条反馈（编号" + ticket + "），我们会尽快处理。", "", "1", "service", now + 1));
        JsonObject o = Js.ok();
        o.addProperty("id", Js.str(mine, "id", ""));
        return Js.reply(o);
    }

    private JsonObject item(String text, String img, String replyType, String from, long time) {
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        // the app shows type "1" as a picture, whose address stands in content
        f.addProperty("content", img.isEmpty() ? text : img);
        f.addProperty("type", img.isEmpty() ? "0" : "1");
        f.addProperty("create_time", time);
        f.addProperty("img_url", img);
        f.addProperty("reply_type", replyType);
        f.addProperty("from_sns_id", from);
        return f;
    }

    StubServer.Reply feedbackUnread(StubServer.Request req) {
        String who = who(req);
        long since = feedbackRead.getOrDefault(who, 0L);
        int n = 0;
        for (JsonObject f : feedback.getOrDefault(who, new ArrayList<>())) {
            n += "1".equals(Js.str(f, "reply_type", "")) && Js.lng(f, "create_time", 0) > since ? 1 : 0;
        }
        JsonObject o = Js.ok();
        o.addProperty("count", n);
        o.addProperty("unread_count", n);
        return Js.reply(o);
    }

    /** The Me tab's game entry: the most downloaded game of the app store. */
    StubServer.Reply game(StubServer.Request req) {
        Shop shop = Shop.of(s);
        List<JsonObject> games = shop.appsIn(2);
        JsonObject o = Js.ok();
        if (!games.isEmpty()) {
            JsonObject g = shop.app(games.get(0));
            o.addProperty("game_id", Js.str(g, "appid", ""));
            o.addProperty("enter_name", Js.str(g, "name", ""));
            o.addProperty("spespecific_name", "");
            o.addProperty("icon_url", Js.str(g, "icon", ""));
            o.addProperty("spespecific_url", "");
            o.addProperty("game_url", "http://h5.weatherapp.example/game/" + Js.str(g, "appid", ""));
            o.addProperty("ope_game_count", Js.integer(g, "download", 0));
            o.addProperty("dot_time", String.valueOf(System.currentTimeMillis()));
        }
        return Js.reply(o);
    }

    StubServer.Reply terminal(StubServer.Request req) {
        JsonObject p = Js.params(req).deepCopy();
        String id = Js.str(Js.common(req), "identifier", Js.str(p, "identifier", ""));
        p.addProperty("time", System.currentTimeMillis());
        terminals.put(id, p);
        return Js.reply(Js.ok());
    }
}
