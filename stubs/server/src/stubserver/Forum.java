/*
 * The forum server: groups (coteries), squares, tags, topics with images, comments, praise, favourites, votes,
 * moderation (cream, delete, gag), reports, per-user lists. Seeded from data/forum.json; every post, praise, vote
 * and favourite of the app changes it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class Forum {

    public static final class Topic {
        public long id;
        public long coterie;
        public long square;
        public String snsId;
        public String name;
        public String content;
        long tag;
        long created;
        long replied;
        boolean cream;
        boolean top;
        int browse;
        public final List<JsonObject> images = new ArrayList<>();
        public final Set<String> praisedBy = ConcurrentHashMap.newKeySet();
        public final Set<String> collectedBy = ConcurrentHashMap.newKeySet();
        public final List<JsonObject> comments = new CopyOnWriteArrayList<>();
        JsonObject vote;
        public final Map<String, Integer> votes = new ConcurrentHashMap<>();
    }

    final List<JsonObject> coteries = new ArrayList<>();
    final List<JsonObject> squares = new ArrayList<>();
    final List<JsonObject> tags = new ArrayList<>();
    public final List<Topic> topics = new CopyOnWriteArrayList<>();
    final Set<String> moderators = ConcurrentHashMap.newKeySet();
    public final Set<String> gagged = ConcurrentHashMap.newKeySet();
    final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    private final AtomicLong nextTopic = new AtomicLong(30_001);
    private final AtomicLong nextComment = new AtomicLong(60_001);
    private final StubServer s;

    private Forum(StubServer s) throws IOException {
        this.s = s;
        JsonObject d = Js.parse(s.data("forum.json")).getAsJsonObject();
        for (JsonElement e : d.getAsJsonArray("coteries")) {
            coteries.add(e.getAsJsonObject());
        }
        for (JsonElement e : d.getAsJsonArray("squares")) {
            squares.add(e.getAsJsonObject());
        }
        for (JsonElement e : d.getAsJsonArray("tags")) {
            tags.add(e.getAsJsonObject());
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : d.getAsJsonArray("topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.id = nextTopic.getAndIncrement();
            t.coterie = Js.lng(o, "coterie", 0);
            t.square = Js.lng(o, "square", 0);
            t.snsId = Js.str(o, "sns_id", "");
            t.name = Js.str(o, "name", "");
            t.content = Js.str(o, "content", "");
            t.tag = Js.lng(o, "tag", 0);
            t.created = now - Js.lng(o, "hours_ago", 1) * 3600_000L;
            t.replied = t.created;
            t.cream = o.get("cream").getAsBoolean();
            t.top = o.get("top").getAsBoolean();
            for (JsonElement p : o.getAsJsonArray("praise")) {
                t.praisedBy.add(p.getAsString());
            }
            for (JsonElement i : images(Js.str(o, "images", ""))) {
                t.images.add(i.getAsJsonObject());
            }
            for (JsonElement c : o.getAsJsonArray("comments")) {
                Users.User u = Users.of(s).bySns.get(Js.str(c.getAsJsonObject(), "sns_id", ""));
                if (u != null) {
                    t.replied += 60_000L;
                    t.comments.add(comment(t, u, Js.str(c.getAsJsonObject(), "text", ""), "", -1, t.replied));
                }
            }
            topics.add(t);
        }
        for (JsonElement e : d.getAsJsonArray("votes")) {
            JsonObject v = e.getAsJsonObject();
            topics.get(Js.integer(v, "topic", 0)).vote = v;
        }
        moderators.add("10001");
    }

    public static Forum of(StubServer s) {
        return (Forum) s.state.computeIfAbsent("forum", k -> {
            try {
                return new Forum(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        Forum f = of(s);
        String h = "forum-api.example/";
        s.route(h + "banner/json/list_banner", f::banners);
        s.route(h + "topic/json/get_tabloid_list", f::tabloids);
        s.route(h + "coterie/json/get_coterie_list", f::coterieList);
        s.route(h + "coterie/json/get_coterie_rank_list", f::celebrities);
        s.route(h + "topic/json/get_list", req -> f.topicList(req, false));
        s.route(h + "forum/json/get_topic_list", req -> f.topicList(req, true));
        s.route(h + "square/json/get_square_list", req -> f.squareList(req, false));
        s.route(h + "square/json/get_recommend_list", req -> f.squareList(req, true));
        s.route(h + "square/json/get_joinuser_list", f::squareMembers);
        s.route(h + "square/json/get_detail_joinlist", f::squareMembers);
        s.route(h + "topic/json/get_square_detail", f::squareDetail);
        s.route(h + "topic/json/get_square_topic_list", f::squareTopics);
        s.route(h + "topic/json/get_detail", f::detail);
        s.route(h + "topic/json/batch_topic_list", f::batch);
        s.route(h + "topic/json/new_topic", f::newTopic);
        s.route(h + "topic/json/del_topic", f::deleteTopic);
        s.route(h + "topic/json/topic_praise", f::praise);
        s.route(h + "topic/json/cream_topic", req -> f.cream(req, true));
        s.route(h + "topic/json/uncream_topic", req -> f.cream(req, false));
        s.route(h + "topiccomment/json/get_comment_new", req -> f.comments(req, 0));
        s.route(h + "topiccomment/json/get_host_comment", req -> f.comments(req, 1));
        s.route(h + "topiccomment/json/get_image_comment", req -> f.comments(req, 2));
        s.route(h + "topiccomment/json/new_comment", f::newComment);
        s.route(h + "topiccomment/json/del_comment", f::deleteComment);
        s.route(h + "topiccomment/json/praise_comment", f::praiseComment);
        s.route(h + "topicimage/json/get_image", f::images);
        s.route(h + "forum/json/get_tag", f::tagList);
        s.route(h + "user/json/collect_topic", req -> f.collect(req, true));
        s.route(h + "user/json/un_collect_topic", req -> f.collect(req, false));
        s.route(h + "user/json/get_fav_topic", f::favourites);
        s.route(h + "user/json/get_topic_list", f::userTopics);
        s.route(h + "user/json/get_list_bysnsid", f::userTopics);
        s.route(h + "user/json/comment_list", f::userComments);
        s.route(h + "user/json/get_comment_list", f::userComments);
        s.route(h + "user/json/gag_user", f::gag);
        s.route(h + "report/json/new_report", f::report);
        s.route(h + "vote/json/get_topic_vote", f::getVote);
        s.route(h + "vote/json/topic_vote", f::vote);
        s.route("/share/mqup", req -> Photos.of(s).uploadImage(req));
        s.route("/share/fdstrmup", req -> Photos.of(s).uploadImage(req));
    }

    // ------------------------------------------------------------------ helpers

    private Users.User me(StubServer.Request req) {
        return Users.of(s).current(req);
    }

    Topic byId(long id) {
        for (Topic t : topics) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private JsonObject coterie(long id) {
        for (JsonObject c : coteries) {
            if (Js.lng(c, "id", 0) == id) {
                return c;
            }
        }
        return null;
    }

    private JsonObject square(long id) {
        for (JsonObject q : squares) {
            if (Js.lng(q, "id", 0) == id) {
                return q;
            }
        }
        return null;
    }

    private String tagName(long id) {
        for (JsonObject t : tags) {
            if (Js.lng(t, "id", 0) == id) {
                return Js.str(t, "name", "");
            }
        }
        return "";
    }

    private boolean hot(Topic t) {
        return t.praisedBy.size() + t.comments.size() >= 3;
    }

    JsonObject topicJson(Topic t, Users.User viewer) {
        Users.User u = Users.of(s).bySns.get(t.snsId);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(t.id));
        o.addProperty("name", t.name);
        o.addProperty("content", t.content);
        o.addProperty("nick", u == null ? "" : u.nick);
        o.addProperty("face", u == null ? "" : u.face);
        o.addProperty("sex", u == null ? 0 : "1".equals(u.sex) ? 1 : 0);
        o.addProperty("sns_id", t.snsId);
        o.addProperty("is_moderator", moderators.contains(t.snsId));
        o.addProperty("square_id", t.square);
        JsonObject sq = square(t.square);
        o.addProperty("square_name", sq == null ? "" : Js.str(sq, "name", ""));
        JsonObject co = coterie(t.coterie);
        o.addProperty("coterie_id", String.valueOf(t.coterie));
        o.addProperty("coterie_name", co == null ? "" : Js.str(co, "name", ""));
        o.addProperty("create_time", t.created);
        o.addProperty("reply_time", t.replied);
        o.addProperty("is_praise", viewer != null && t.praisedBy.contains(viewer.snsId));
        o.addProperty("praise_count", t.praisedBy.size());
        o.addProperty("comment_count", String.valueOf(t.comments.size()));
        o.addProperty("browse_count", String.valueOf(t.browse));
        o.addProperty("is_collect", viewer != null && t.collectedBy.contains(viewer.snsId));
        o.addProperty("is_top", t.top);
        o.addProperty("is_cream", t.cream);
        o.addProperty("is_hot", hot(t));
        o.addProperty("is_new", System.currentTimeMillis() - t.created < 24 * 3600_000L);
        o.addProperty("tag_id", String.valueOf(t.tag));
        o.addProperty("tag_name", tagName(t.tag));
        o.addProperty("tag_colour", "#3d9be9");
        JsonArray imgs = new JsonArray();
        for (JsonObject i : t.images) {
            imgs.add(i);
        }
        o.add("image_list", imgs);
        o.add("img_list", imgs);
        JsonArray sids = new JsonArray();
        Set<String> seen = new java.util.LinkedHashSet<>();
        for (JsonObject c : t.comments) {
            seen.add(Js.str(c, "sns_id", ""));
        }
        for (String sn : seen) {
            Users.User x = Users.of(s).bySns.get(sn);
            if (x != null) {
                JsonObject si = new JsonObject();
                si.addProperty("snsId", x.snsId);
                si.addProperty("nick", x.nick);
                sids.add(si);
            }
        }
        o.add("sid_list", sids);
        return o;
    }

    private JsonObject comment(Topic t, Users.User u, String text, String imageInfo, long to, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextComment.getAndIncrement());
        c.addProperty("topic_id", t.id);
        c.addProperty("nick", u.nick);
        c.addProperty("face", u.face);
        c.addProperty("sex", "1".equals(u.sex) ? 1 : 0);
        c.addProperty("sns_id", u.snsId);
        c.addProperty("create_time", time);
        c.addProperty("comment", text);
        c.addProperty("floor", t.comments.size() + 1);
        c.addProperty("is_own", u.snsId.equals(t.snsId));
        c.addProperty("is_moderator", moderators.contains(u.snsId));
        c.addProperty("praise_count", "0");
        JsonArray imgs = images(imageInfo);
        c.add("imageList", imgs);
        if (imgs.size() > 0) {
            JsonObject first = imgs.get(0).getAsJsonObject();
            c.addProperty("path", Js.str(first, "path", ""));
            c.addProperty("width", Js.integer(first, "width", 0));
            c.addProperty("height", Js.integer(first, "height", 0));
        }
        for (JsonObject x : t.comments) {
            if (Js.lng(x, "id", -2) == to) {
                c.addProperty("to_comment", Js.str(x, "comment", ""));
                c.addProperty("to_nick", Js.str(x, "nick", ""));
                c.addProperty("to_createTime", Js.lng(x, "create_time", 0));
                c.addProperty("to_is_own", Js.str(x, "sns_id", "").equals(t.snsId));
            }
        }
        return c;
    }

    /** "path,width,height;path,width,height" as the app sends uploaded images. */
    private JsonArray images(String info) {
        JsonArray out = new JsonArray();
        if (info == null || info.isEmpty()) {
            return out;
        }
        for (String one : info.split(";")) {
            String[] f = one.split(",");
            if (f.length >= 1 && !f[0].isEmpty()) {
                JsonObject i = new JsonObject();
                i.addProperty("id", nextComment.getAndIncrement());
                i.addProperty("path", f[0]);
                i.addProperty("width", f.length > 1 && f[1].matches("\\d+") ? Integer.parseInt(f[1]) : 0);
                i.addProperty("height", f.length > 2 && f[2].matches("\\d+") ? Integer.parseInt(f[2]) : 0);
                out.add(i);
            }
        }
        return out;
    }

    private List<Topic> select(Predicate<Topic> keep, Comparator<Topic> order) {
        List<Topic> l = new ArrayList<>();
        for (Topic t : topics) {
            if (keep.test(t)) {
                l.add(t);
            }
        }
        l.sort(order);
        return l;
    }

    static final Comparator<Topic> NEWEST = Comparator.comparingLong((Topic t) -> -t.created);
    static final Comparator<Topic> REPLIED = Comparator.comparingLong((Topic t) -> -t.replied);
    final Comparator<Topic> hottest = Comparator.comparingInt((Topic t) -> -(t.praisedBy.size() + t.comments.size())).thenComparing(NEWEST);

    /** A page after page_cursor (a topic id) of page_length (default 20). */
    private JsonArray page(List<Topic> list, JsonObject p, Users.User viewer, JsonObject into) {
        int len = Math.max(1, Js.integer(p, "page_length", 20));
        String cursor = Js.str(p, "page_cursor", "");
        int start = 0;
        if (!cursor.isEmpty() && Js.integer(p, "page_past", 1) != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (cursor.equals(String.valueOf(list.get(i).id))) {
                    start = i + 1;
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + len); i++) {
            out.add(topicJson(list.get(i), viewer));
        }
        into.addProperty("page_cursor", out.size() == 0 ? cursor : String.valueOf(list.get(start + out.size() - 1).id));
        return out;
    }

    // ------------------------------------------------------------------ lists

    StubServer.Reply banners(StubServer.Request req) {
        JsonArray list = new JsonArray();
        for (Topic t : select(x -> x.top || x.cream, NEWEST)) {
            JsonObject b = new JsonObject();
            b.addProperty("img_path", "http://cdn.weather.example/images/forum/banner_" + t.id + ".png");
            b.addProperty("type", 1);
            b.addProperty("topic_id", t.id);
            b.addProperty("square_id", t.square);
            JsonObject sq = square(t.square);
            b.addProperty("square_name", sq == null ? "" : Js.str(sq, "name", ""));
            b.addProperty("square_show_name", t.name);
            b.addProperty("square_show_count", String.valueOf(t.comments.size()));
            b.addProperty("square_color", "#3d9be9");
            list.add(b);
        }
        JsonObject o = Js.ok();
        o.add("banner_list", list);
        return Js.reply(o);
    }

    StubServer.Reply tabloids(StubServer.Request req) {
        JsonArray list = new JsonArray();
        for (Topic t : select(this::hot, hottest)) {
            JsonObject x = new JsonObject();
            x.addProperty("id", (int) t.id);
            x.addProperty("name", t.name);
            x.addProperty("icon", "http://cdn.weather.example/images/forum/hot.png");
            list.add(x);
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        return Js.reply(o);
    }

    StubServer.Reply coterieList(StubServer.Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : coteries) {
            JsonObject x = c.deepCopy();
            x.addProperty("id", Js.str(c, "id", ""));
            x.addProperty("square_id", Js.str(c, "square_id", ""));
            x.addProperty("forum_id", String.valueOf(Js.lng(Js.params(req), "forum_id", 0)));
            x.addProperty("icon", "http://cdn.weather.example/images/forum/coterie_" + Js.str(c, "id", "") + ".png");
            x.addProperty("path", "http://cdn.weather.example/images/forum/coterie_bg_" + Js.str(c, "id", "") + ".png");
            list.add(x);
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        o.addProperty("page_cursor", "");
        return Js.reply(o);
    }

    /** A group's most active members: moderators (type 0) and the users with most topics (type 1). */
    StubServer.Reply celebrities(StubServer.Request req) {
        JsonObject p = Js.params(req);
        long cid = Js.lng(p, "coterie_id", 0);
        JsonObject c = coterie(cid);
        JsonObject o = Js.ok();
        o.addProperty("name", c == null ? "" : Js.str(c, "name", ""));
        o.addProperty("desc", c == null ? "" : Js.str(c, "desc", ""));
        o.addProperty("icon", "http://cdn.weather.example/images/forum/coterie_" + cid + ".png");
        JsonArray mo = new JsonArray();
        JsonArray ma = new JsonArray();
        for (Users.User u : Users.of(s).bySns.values()) {
            int n = 0, creams = 0, hots = 0;
            for (Topic t : topics) {
                if (t.snsId.equals(u.snsId) && (cid == 0 || t.coterie == cid)) {
                    n++;
                    creams += t.cream ? 1 : 0;
                    hots += hot(t) ? 1 : 0;
                }
            }
            if (n == 0 && !moderators.contains(u.snsId)) {
                continue;
            }
            JsonObject x = Users.author(u);
            x.addProperty("sex", u.sex);
            x.addProperty("type", moderators.contains(u.snsId) ? 0 : 1);
            x.addProperty("topic_num", String.valueOf(n));
            x.addProperty("hot_num", String.valueOf(hots));
            x.addProperty("cream_num", String.valueOf(creams));
            (moderators.contains(u.snsId) ? mo : ma).add(x);
        }
        o.add("mo_list", mo);
        o.add("ma_list", ma);
        return Js.reply(o);
    }

    /** Topics of a group (or all): type 1 newest, 2 essence, 3 hot, else by last reply; top ones apart. */
    StubServer.Reply topicList(StubServer.Request req, boolean all) {
        JsonObject p = Js.params(req);
        long cid = all ? 0 : Js.lng(p, "coterie_id", 0);
        long tag = Js.lng(p, "tag_id", 0);
        int type = Js.integer(p, "type", Js.integer(p, "sort_type", 0));
        Users.User viewer = me(req);
        Predicate<Topic> in = t -> (cid == 0 || t.coterie == cid) && (tag == 0 || t.tag == tag);
        Comparator<Topic> order = type == 1 ? NEWEST : type == 3 ? hottest : REPLIED;
        Predicate<Topic> keep = type == 2 ? in.and(t -> t.cream) : in;
        JsonObject o = Js.ok();
        JsonArray tops = new JsonArray();
        for (Topic t : select(in.and(t -> t.top), NEWEST)) {
            tops.add(topicJson(t, viewer));
        }
        o.add("top_list", tops);
        o.add("topic_list", page(select(keep, order), p, viewer, o));
        JsonArray hotList = new JsonArray();
        for (Topic t : select(in.and(this::hot), hottest)) {
            hotList.add(topicJson(t, viewer));
        }
        o.add("hot_list", hotList);
        JsonObject c = coterie(cid);
        o.addProperty("topic_count", select(in, NEWEST).size());
        o.addProperty("forum_id", String.valueOf(Js.lng(p, "forum_id", 0)));
        o.addProperty("name", c == null ? "" : Js.str(c, "name", ""));
        Set<String> members = new java.util.HashSet<>();
        for (Topic t : select(in, NEWEST)) {
            members.add(t.snsId);
        }
        o.addProperty("count", String.valueOf(members.size()));
        o.addProperty("is_redpoint", false);
        return Js.reply(o);
    }

    StubServer.Reply squareList(StubServer.Request req, boolean recommend) {
        JsonArray list = new JsonArray();
        List<JsonObject> sq = new ArrayList<>(squares);
        sq.sort(Comparator.comparingInt(q -> -select(t -> t.square == Js.lng(q, "id", 0), NEWEST).size()));
        for (JsonObject q : sq) {
            long id = Js.lng(q, "id", 0);
            int n = select(t -> t.square == id, NEWEST).size();
            if (recommend && n == 0) {
                continue;
            }
            JsonObject x = new JsonObject();
            x.addProperty("id", id);
            x.addProperty("name", Js.str(q, "name", ""));
            x.addProperty("path", "http://cdn.weather.example/images/forum/square_" + id + ".png");
            x.addProperty("count", n);
            list.add(x);
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        o.addProperty("page_cursor", "");
        return Js.reply(o);
    }

    StubServer.Reply squareDetail(StubServer.Request req) {
        long id = Js.lng(Js.params(req), "square_id", 0);
        JsonObject q = square(id);
        if (q == null) {
            return Js.fail(1, "广场不存在");
        }
        List<Topic> in = select(t -> t.square == id, NEWEST);
        int comments = 0, browse = 0;
        JsonArray users = new JsonArray();
        Set<String> seen = new java.util.LinkedHashSet<>();
        for (Topic t : in) {
            comments += t.comments.size();
            browse += t.browse;
            seen.add(t.snsId);
        }
        for (String sn : seen) {
            Users.User u = Users.of(s).bySns.get(sn);
            if (u != null) {
                users.add(Users.author(u));
            }
        }
        JsonObject o = Js.ok();
        o.addProperty("name", Js.str(q, "name", ""));
        o.addProperty("content", Js.str(q, "content", ""));
        o.addProperty("path", "http://cdn.weather.example/images/forum/square_" + id + ".png");
        o.addProperty("path_blur", "http://cdn.weather.example/images/forum/square_blur_" + id + ".png");
        o.addProperty("is_recommend", !in.isEmpty());
        o.addProperty("comment_count", String.valueOf(comments));
        o.addProperty("browse_count", String.valueOf(browse));
        o.add("user_list", users);
        return Js.reply(o);
    }

    StubServer.Reply squareTopics(StubServer.Request req) {
        JsonObject p = Js.params(req);
        long id = Js.lng(p, "square_id", 0);
        Users.User viewer = me(req);
        JsonObject o = Js.ok();
        int type = Js.integer(p, "type", 0);
        Predicate<Topic> in = t -> t.square == id;
        o.add("topic_list", page(select(type == 2 ? in.and(t -> t.cream) : in, type == 3 ? hottest : NEWEST), p, viewer, o));
        JsonArray hotList = new JsonArray();
        for (Topic t : select(in.and(this::hot), hottest)) {
            hotList.add(topicJson(t, viewer));
        }
        o.add("hot_list", hotList);
        return Js.reply(o);
    }

    StubServer.Reply squareMembers(StubServer.Request req) {
        long id = Js.lng(Js.params(req), "square_id", 0);
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (Topic t : select(x -> x.square == id, NEWEST)) {
            counts.merge(t.snsId, 1, Integer::sum);
            for (JsonObject c : t.comments) {
                counts.merge(Js.str(c, "sns_id", ""), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        Users.User viewer = me(req);
        int myIndex = 0;
        for (Map.Entry<String, Integer> e : ranked) {
            Users.User u = Users.of(s).bySns.get(e.getKey());
            if (u == null) {
                continue;
            }
            JsonObject x = new JsonObject();
            x.addProperty("face", u.face);
            x.addProperty("nick", u.nick);
            x.addProperty("user_id", u.snsId);
            x.addProperty("sns_id", Long.parseLong(u.snsId));
            x.addProperty("count", e.getValue());
            x.addProperty("type", 4);
            x.addProperty("sex", u.sex);
            list.add(x);
            if (viewer == u) {
                myIndex = list.size();
            }
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        o.addProperty("page_cursor", "");
        o.addProperty("my_index", myIndex);
        if (viewer != null) {
            o.addProperty("nick", viewer.nick);
            o.addProperty("face", viewer.face);
            o.addProperty("sns_id", Long.parseLong(viewer.snsId));
        }
        return Js.reply(o);
    }

    // ------------------------------------------------------------------ topics

    StubServer.Reply detail(StubServer.Request req) {
        Topic t = byId(Js.lng(Js.params(req), "topic_id", 0));
        if (t == null) {
            return Js.fail(1, "帖子不存在或已删除");
        }
        t.browse++;
        JsonObject o = Js.ok();
        for (Map.Entry<String, JsonElement> e : topicJson(t, me(req)).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return Js.reply(o);
    }

    StubServer.Reply batch(StubServer.Request req) {
        JsonObject p = Js.params(req);
        JsonArray list = new JsonArray();
        for (String id : Js.str(p, "ids", Js.str(p, "topic_ids", "")).replaceAll("[\\[\\]\"]", "").split("[,\\s]+")) {
            if (id.matches("\\d+")) {
                Topic t = byId(Long.parseLong(id));
                if (t != null) {
                    list.add(topicJson(t, me(req)));
                }
            }
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        return Js.reply(o);
    }

    StubServer.Reply newTopic(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Users.User u = me(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        if (gagged.contains(u.snsId)) {
            return Js.fail(401, "你已被禁言");
        }
        String content = Js.str(p, "content", "").trim();
        String images = Js.str(p, "image_info", "");
        if (content.isEmpty() && images.isEmpty()) {
            return Js.fail(1, "内容不能为空");
        }
        Topic t = new Topic();
        t.id = nextTopic.getAndIncrement();
        t.snsId = u.snsId;
        t.square = Js.lng(p, "square_id", 0);
        t.coterie = Js.lng(p, "coterie_id", 0);
        if (t.coterie == 0 && t.square != 0) {
            for (JsonObject c : coteries) {
                if (Js.lng(c, "square_id", -1) == t.square) {
                    t.coterie = Js.lng(c, "id", 0);
                }
            }
        }
        t.name = Js.str(p, "name", "");
        if (t.name.isEmpty()) {
            t.name = content.length() > 20 ? content.substring(0, 20) : content;
        }
        t.content = content;
        t.tag = Js.lng(p, "tag_id", 0);
        t.created = System.currentTimeMillis();
        t.replied = t.created;
        for (JsonElement i : images(images)) {
            t.images.add(i.getAsJsonObject());
        }
        topics.add(t);
        mention(p, u, t);
        JsonObject o = Js.ok();
        o.addProperty("id", t.id);
        o.addProperty("topic_id", t.id);
        return Js.reply(o);
    }

    private void mention(JsonObject p, Users.User from, Topic t) {
        for (String sid : Js.str(p, "sids", "").replaceAll("[\\[\\]\"]", "").split("[,\\s]+")) {
            if (!sid.isEmpty()) {
                Photos.of(s).message(sid, from, 61, t.name, null);
            }
        }
    }

    StubServer.Reply deleteTopic(StubServer.Request req) {
        Users.User u = me(req);
        Topic t = byId(Js.lng(Js.params(req), "topic_id", 0));
        if (t == null) {
            return Js.fail(1, "帖子不存在");
        }
        if (u == null || !(u.snsId.equals(t.snsId) || moderators.contains(u.snsId))) {
            return Js.fail(1, "无权删除");
        }
        topics.remove(t);
        return Js.reply(Js.ok());
    }

    StubServer.Reply praise(StubServer.Request req) {
        Users.User u = me(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        Topic t = byId(Js.lng(Js.params(req), "topic_id", 0));
        if (t == null) {
            return Js.fail(1, "帖子不存在");
        }
        if (t.praisedBy.add(u.snsId)) {
            Photos.of(s).message(t.snsId, u, 61, "赞了你的帖子：" + t.name, null);
        }
        JsonObject o = Js.ok();
        o.addProperty("count", t.praisedBy.size());
        return Js.reply(o);
    }

    StubServer.Reply cream(StubServer.Request req, boolean on) {
        Users.User u = me(req);
        if (u == null || !moderators.contains(u.snsId)) {
            return Js.fail(1, "只有版主可以操作");
        }
        Topic t = byId(Js.lng(Js.params(req), "topic_id", 0));
        if (t == null) {
            return Js.fail(1, "帖子不存在");
        }
        t.cream = on;
        return Js.reply(Js.ok());
    }

    /** mode 0 all comments (oldest first, like floors), 1 only the author's, 2 only those with images. */
    StubServer.Reply comments(StubServer.Request req, int mode) {
        JsonObject p = Js.params(req);
        Topic t = byId(Js.lng(p, "topic_id", 0));
        if (t == null) {
            return Js.fail(1, "帖子不存在");
        }
        Users.User viewer = me(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : t.comments) {
            if (mode == 1 && !Js.str(c, "sns_id", "").equals(t.snsId)) {
                continue;
            }
            if (mode == 2 && c.getAsJsonArray("imageList").size() == 0) {
                continue;
            }
            JsonObject x = c.deepCopy();
            // is_del is "deleted" to the app, which drops such comments; a deleted one leaves t.comments (deleteComment)
            x.addProperty("is_del", false);
            list.add(x);
        }
        if (Js.integer(p, "order", 0) == 1) {
            Collections.reverse(list);
        }
        int len = Math.max(1, Js.integer(p, "page_length", 20));
        String cursor = Js.str(p, "page_cursor", "");
        int start = 0;
        if (!cursor.isEmpty() && Js.integer(p, "page_past", 1) != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (cursor.equals(Js.str(list.get(i), "id", ""))) {
                    start = i + 1;
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + len); i++) {
            out.add(list.get(i));
        }
        JsonObject o = Js.ok();
        o.addProperty("comment_count", String.valueOf(t.comments.size()));
        o.addProperty("praise_number", t.praisedBy.size());
        o.addProperty("is_praised", viewer != null && t.praisedBy.contains(viewer.snsId));
        o.add("comment_list", out);
        o.addProperty("page_cursor", out.size() == 0 ? cursor : Js.str(out.get(out.size() - 1).getAsJsonObject(), "id", ""));
        return Js.reply(o);
    }

    StubServer.Reply newComment(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Users.User u = me(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        if (gagged.contains(u.snsId)) {
            return Js.fail(401, "你已被禁言");
        }
        Topic t = byId(Js.lng(p, "topic_id", 0));
        if (t == null) {
            return Js.fail(1, "帖子不存在");
        }
        String text = Js.str(p, "content", Js.str(p, "comment", "")).trim();
        String images = Js.str(p, "image_info", "");
        if (text.isEmpty() && images.isEmpty()) {
            return Js.fail(1, "回复内容不能为空");
        }
        long to = Js.lng(p, "comment_id", -1);
        t.replied = System.currentTimeMillis();
        JsonObject c = comment(t, u, text, images, to, t.replied);
        t.comments.add(c);
        String notify = t.snsId;
        for (JsonObject x : t.comments) {
            if (Js.lng(x, "id", -2) == to) {
                notify = Js.str(x, "sns_id", t.snsId);
            }
        }
        Photos.of(s).message(notify, u, 61, text, null);
        mention(p, u, t);
        JsonObject o = Js.ok();
        o.addProperty("comment_count", t.comments.size());
        o.addProperty("id", Js.lng(c, "id", 0));
        return Js.reply(o);
    }

    StubServer.Reply deleteComment(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Users.User u = me(req);
        long id = Js.lng(p, "comment_id", 0);
        for (Topic t : topics) {
            for (JsonObject c : t.comments) {
                if (Js.lng(c, "id", 0) == id) {
                    if (u == null || !(u.snsId.equals(Js.str(c, "sns_id", "")) || moderators.contains(u.snsId))) {
                        return Js.fail(1, "无权删除");
                    }
                    t.comments.remove(c);
                    return Js.reply(Js.ok());
                }
            }
        }
        return Js.fail(1, "回复不存在");
    }

    StubServer.Reply praiseComment(StubServer.Request req) {
        Users.User u = me(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        long id = Js.lng(Js.params(req), "comment_id", 0);
        for (Topic t : topics) {
            for (JsonObject c : t.comments) {
                if (Js.lng(c, "id", 0) == id) {
                    JsonArray by = c.has("praised_by") ? c.getAsJsonArray("praised_by") : new JsonArray();
                    for (JsonElement e : by) {
                        if (e.getAsString().equals(u.snsId)) {
                            return Js.fail(2, "已经赞过了");
                        }
                    }
                    by.add(u.snsId);
                    c.add("praised_by", by);
                    c.addProperty("praise_count", String.valueOf(by.size()));
                    JsonObject o = Js.ok();
                    o.addProperty("count", by.size());
                    return Js.reply(o);
                }
            }
        }
        return Js.fail(1, "回复不存在");
    }

    StubServer.Reply images(StubServer.Request req) {
        Topic t = byId(Js.lng(Js.params(req), "topic_id", 0));
        if (t == null) {
            return Js.fail(1, "帖子不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject i : t.images) {
            list.add(i);
        }
        for (JsonObject c : t.comments) {
            for (JsonElement i : c.getAsJsonArray("imageList")) {
                list.add(i);
            }
        }
        JsonObject o = Js.ok();
        o.addProperty("seat", 0);
        o.add("image_list", list);
        return Js.reply(o);
    }

    StubServer.Reply tagList(StubServer.Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject t : tags) {
            list.add(t);
        }
        JsonObject o = Js.ok();
        o.add("tag_list", list);
        return Js.reply(o);
    }

    StubServer.Reply collect(StubServer.Request req, boolean on) {
        Users.User u = me(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        Topic t = byId(Js.lng(Js.params(req), "topic_id", 0));
        if (t == null) {
            return Js.fail(1, "帖子不存在");
        }
        if (on) {
            t.collectedBy.add(u.snsId);
        } else {
            t.collectedBy.remove(u.snsId);
        }
        return Js.reply(Js.ok());
    }

    private Users.User target(StubServer.Request req) {
        JsonObject p = Js.params(req);
        String other = Js.str(p, "sns_id", Js.str(p, "other_sns_id", Js.str(p, "snsId", "")));
        return other.isEmpty() ? me(req) : Users.of(s).bySns.get(other);
    }

    StubServer.Reply favourites(StubServer.Request req) {
        Users.User u = target(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        JsonObject o = Js.ok();
        o.add("topic_list", page(select(t -> t.collectedBy.contains(u.snsId), NEWEST), Js.params(req), me(req), o));
        return Js.reply(o);
    }

    StubServer.Reply userTopics(StubServer.Request req) {
        Users.User u = target(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        List<Topic> mine = select(t -> t.snsId.equals(u.snsId), NEWEST);
        JsonObject o = Js.ok();
        o.add("topic_list", page(mine, Js.params(req), me(req), o));
        o.addProperty("count", String.valueOf(mine.size()));
        return Js.reply(o);
    }

    /** The user's comments, each with its topic (newest first). */
    StubServer.Reply userComments(StubServer.Request req) {
        Users.User u = target(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        List<JsonObject> out = new ArrayList<>();
        for (Topic t : topics) {
            for (JsonObject c : t.comments) {
                if (Js.str(c, "sns_id", "").equals(u.snsId)) {
                    JsonObject x = topicJson(t, me(req));
                    x.addProperty("comment", Js.str(c, "comment", ""));
                    x.addProperty("comment_id", Js.lng(c, "id", 0));
                    x.addProperty("comment_time", Js.lng(c, "create_time", 0));
                    out.add(x);
                }
            }
        }
        out.sort(Comparator.comparingLong(x -> -Js.lng(x, "comment_time", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject x : out) {
            list.add(x);
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        o.addProperty("page_cursor", "");
        return Js.reply(o);
    }

    StubServer.Reply gag(StubServer.Request req) {
        Users.User u = me(req);
        if (u == null || !moderators.contains(u.snsId)) {
            return Js.fail(1, "只有版主可以禁言");
        }
        String who = Js.str(Js.params(req), "sns_id", Js.str(Js.params(req), "gag_sns_id", ""));
        if (Users.of(s).bySns.get(who) == null) {
            return Js.fail(1, "用户不存在");
        }
        gagged.add(who);
        return Js.reply(Js.ok());
    }

    StubServer.Reply report(StubServer.Request req) {
        JsonObject p = Js.params(req).deepCopy();
        Users.User u = me(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        p.addProperty("reporter", u.snsId);
        p.addProperty("time", System.currentTimeMillis());
        reports.add(p);
        return Js.reply(Js.ok());
    }

    private JsonObject voteJson(Topic t, Users.User viewer) {
        int red = 0, blue = 0;
        for (int v : t.votes.values()) {
            red += v == 1 ? 1 : 0;
            blue += v == 2 ? 1 : 0;
        }
        int total = red + blue;
        JsonObject v = new JsonObject();
        v.addProperty("topic_id", String.valueOf(t.id));
        v.addProperty("id", String.valueOf(t.id));
        v.addProperty("name", t.name);
        v.addProperty("ask_name", Js.str(t.vote, "ask", ""));
        v.addProperty("red_name", Js.str(t.vote, "red", ""));
        v.addProperty("blue_name", Js.str(t.vote, "blue", ""));
        v.addProperty("vote_type", 1);
        v.addProperty("red_count", red);
        v.addProperty("blue_count", blue);
        v.addProperty("red_percent", total == 0 ? 50 : Math.round(100f * red / total));
        v.addProperty("blue_percent", total == 0 ? 50 : 100 - Math.round(100f * red / total));
        v.addProperty("total_count", total);
        v.addProperty("is_vote", viewer != null && t.votes.containsKey(viewer.snsId));
        return v;
    }

    StubServer.Reply getVote(StubServer.Request req) {
        JsonObject p = Js.params(req);
        long id = Js.lng(p, "topic_id", 0);
        long coterie = Js.lng(p, "coterie_id", 0);
        JsonArray list = new JsonArray();
        for (Topic t : topics) {
            if (t.vote != null && (id == 0 || t.id == id) && (coterie == 0 || t.coterie == coterie)) {
                list.add(voteJson(t, me(req)));
            }
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        return Js.reply(o);
    }

    /** vote 1 = red side, 2 = blue side; one vote a user. */
    StubServer.Reply vote(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Users.User u = me(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        Topic t = byId(Js.lng(p, "topic_id", Js.lng(p, "id", 0)));
        if (t == null || t.vote == null) {
            return Js.fail(1, "投票不存在");
        }
        int side = Js.integer(p, "vote", Js.integer(p, "type", Js.integer(p, "vote_type", 0)));
        if (side != 1 && side != 2) {
            return Js.fail(1, "请选择一方");
        }
        if (t.votes.putIfAbsent(u.snsId, side) != null) {
            return Js.fail(2, "已经投过票了");
        }
        JsonObject o = Js.ok();
        JsonArray list = new JsonArray();
        list.add(voteJson(t, u));
        o.add("list", list);
        return Js.reply(o);
    }
}
