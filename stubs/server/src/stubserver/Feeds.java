/*
 * The feed servers: cards for the weather page, channel pages, channel subscriptions per user / device, article and
 * topic detail, praise, votes, comments, similar articles, and the article pages themselves. Seeded from
 * data/feeds.json; praise, votes, comments and subscriptions change with the app's posts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Feeds {

    static final String HOST = "http://cdn.feeds.example/images/fdstrmsa/";

    public static final class Article {
        public long id;
        int category;
        public String title;
        String desc;
        String source;
        long created;
        int images;
        boolean topic;
        String square;
        String opposite;
        public final Set<String> praisedBy = ConcurrentHashMap.newKeySet();
        public final Map<String, Integer> votes = new ConcurrentHashMap<>();
        public final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    }

    final List<JsonObject> channels = new ArrayList<>();
    /** The cooperation card (partners' services): {id, name, items: [{id, name, url}]}, or null. */
    final JsonObject cooperations;
    public final List<Article> articles = new CopyOnWriteArrayList<>();
    /** user (sns id or device identifier) -> subscribed channel ids in order. */
    public final Map<String, List<Integer>> subscriptions = new ConcurrentHashMap<>();
    private final AtomicLong nextComment = new AtomicLong(1);
    private final StubServer s;

    private Feeds(StubServer s) throws IOException {
        this.s = s;
        JsonObject d = Js.parse(s.data("feeds.json")).getAsJsonObject();
        for (JsonElement e : d.getAsJsonArray("channels")) {
            channels.add(e.getAsJsonObject());
        }
        cooperations = d.has("cooperations") ? d.getAsJsonObject("cooperations") : null;
        long now = System.currentTimeMillis();
        for (String kind : new String[]{"articles", "topics"}) {
            for (JsonElement e : d.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                Article a = new Article();
                a.id = Js.lng(o, "id", 0);
                a.category = Js.integer(o, "category", 1);
                a.title = Js.str(o, "title", "");
                a.desc = Js.str(o, "desc", "");
                a.source = Js.str(o, "source", "");
                a.created = now - Js.lng(o, "hours_ago", 1) * 3600_000L;
                a.images = Js.integer(o, "images", 1);
                a.topic = kind.equals("topics");
                a.square = Js.str(o, "square", "");
                a.opposite = Js.str(o, "opposite", "");
                articles.add(a);
            }
        }
    }

    public static Feeds of(StubServer s) {
        return (Feeds) s.state.computeIfAbsent("feeds", k -> {
            try {
                return new Feeds(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        Feeds f = of(s);
        String card = "fds.api.weatherapp.example/card/";
        s.route(card + "recommend", f::recommend);
        s.route(card + "recommendV2", f::channelPage);
        s.route(card + "feed/more", f::channelPage);
        s.route(card + "subscribe", f::subscribe);
        s.route(card + "saveSubscribe", f::saveSubscribe);
        s.route(card + "detail", f::detail);
        s.route(card + "praise/add", f::praise);
        s.route(card + "vote", f::vote);
        s.route(card + "comment/list", f::comments);
        s.route(card + "comment/add", f::addComment);
        s.route(card + "comment/del", f::deleteComment);
        s.route(card + "getArticleRecommend", f::similar);
        s.route("fds.api.weatherapp.example/comment/list", f::comments);
        s.route("fds.api.weatherapp.example/comment/add", f::addComment);
        s.route("fds.api.weatherapp.example/comment/del", f::deleteComment);
        s.route("fds.api.weatherapp.example/comment/praise", f::praise);
        s.route("cdn.feeds.example/images/fdstrmsa/article/*", f::page);
        s.route("cdn.example/images/fdstrmsa/article/*", f::page); // the article screens' own prefix
    }

    private String who(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        return u != null ? u.snsId : Js.str(Js.common(req), "identifier", "anonymous");
    }

    List<Integer> subscribed(String who) {
        return subscriptions.computeIfAbsent(who, k -> {
            List<Integer> l = new CopyOnWriteArrayList<>();
            for (JsonObject c : channels) {
                if (c.get("default").getAsBoolean()) {
                    l.add(c.get("id").getAsInt());
                }
            }
            return l;
        });
    }

    String channelName(int id) {
        for (JsonObject c : channels) {
            if (c.get("id").getAsInt() == id) {
                return c.get("name").getAsString();
            }
        }
        return "";
    }

    /** H5 pages (pushes, ads) keep their comments and praise under their URL. */
    public final Map<String, Article> pages = new ConcurrentHashMap<>();

    /** The article a request names: an H5 page by h5_url, else a feed by feed_id. */
    Article article(JsonObject p) {
        String url = Js.str(p, "h5_url", "");
        if (!url.isEmpty()) {
            return pages.computeIfAbsent(url, k -> {
                Article a = new Article();
                a.title = k;
                return a;
            });
        }
        return byId(Js.lng(p, "feed_id", 0));
    }

    Article byId(long id) {
        for (Article a : articles) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    List<Article> inChannel(int category) {
        List<Article> l = new ArrayList<>();
        for (Article a : articles) {
            if (!a.topic && (category == 0 || a.category == category)) {
                l.add(a);
            }
        }
        l.sort(Comparator.comparingLong((Article a) -> -a.created));
        return l;
    }

    private String expand(Article a, String viewer) {
        JsonObject e = new JsonObject();
        e.addProperty("is_praised", viewer != null && a.praisedBy.contains(viewer));
        e.addProperty("source", a.source);
        e.addProperty("wapType", 0);
        e.addProperty("title", a.title);
        e.addProperty("desc", a.desc);
        if (a.topic) {
            e.addProperty("squareDesc", a.square);
            e.addProperty("oppositeDesc", a.opposite);
        }
        return e.toString();
    }

    private int count(Article a, int vote) {
        int n = 0;
        for (int v : a.votes.values()) {
            n += v == vote ? 1 : 0;
        }
        return n;
    }

    JsonObject item(Article a, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("feed_id", a.id);
        o.addProperty("feed_type", a.topic ? 1 : 0);
        o.addProperty("feed_title", a.title);
        o.addProperty("feed_desc", a.desc);
        o.addProperty("feed_category", a.category);
        o.addProperty("feed_url", "article/" + a.id + ".html");
        o.addProperty("feed_expand", expand(a, viewer));
        o.addProperty("icon_url", "http://cdn.feedimages.example/images/icon/" + a.category + ".png");
        o.addProperty("banner_url", "http://cdn.feedimages.example/images/banner/" + a.id + ".png");
        o.addProperty("banner_width", 720);
        o.addProperty("banner_height", 360);
        o.addProperty("favour_number", count(a, 1));
        o.addProperty("against_number", count(a, 2));
        o.addProperty("praise_number", a.praisedBy.size());
        o.addProperty("comment_number", a.comments.size());
        o.addProperty("create_time", a.created);
        o.addProperty("publish_time", a.created);
        o.addProperty("source", a.source);
        o.addProperty("show_type", 0);
        o.addProperty("flag", 0);
        JsonArray imgs = new JsonArray();
        for (int i = 0; i < a.images; i++) {
            JsonObject im = new JsonObject();
            im.addProperty("image_url", "http://cdn.feedimages.example/images/feed/" + a.id + "_" + i + ".png");
            imgs.add(im);
        }
        o.add("image_info", imgs);
        o.add("image_list", imgs);
        return o;
    }

    /** The weather page's cards: one per subscribed channel (its three newest), then the open topics and the cooperation card. */
    StubServer.Reply recommend(StubServer.Request req) {
        String who = who(req);
        JsonArray cards = new JsonArray();
        for (int ch : subscribed(who)) {
            List<Article> list = inChannel(ch);
            if (list.isEmpty()) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("card_type", 3);
            c.addProperty("category_id", ch);
            c.addProperty("category_name", channelName(ch));
            c.addProperty("recommend_title", channelName(ch));
            c.addProperty("is_change", list.size() > 3 ? 1 : 0);
            c.addProperty("is_more", 1);
            c.addProperty("show_type", 1);
            JsonArray items = new JsonArray();
            for (int i = 0; i < Math.min(3, list.size()); i++) {
                items.add(item(list.get(i), who));
            }
            c.add("feed_list", items);
            cards.add(c);
        }
        for (Article a : articles) {
            if (a.topic) {
                JsonObject c = new JsonObject();
                c.addProperty("card_type", 1);
                c.addProperty("category_id", a.category);
                c.addProperty("category_name", "话题");
                c.addProperty("show_type", 1);
                JsonArray items = new JsonArray();
                items.add(item(a, who));
                c.add("feed_list", items);
                cards.add(c);
            }
        }
        if (cooperations != null) {
            JsonObject c = new JsonObject();
            c.addProperty("card_type", 4);
            c.addProperty("cooperate_id", Js.integer(cooperations, "id", 0));
            c.addProperty("card_name", Js.str(cooperations, "name", ""));
            JsonArray items = new JsonArray();
            for (JsonElement e : cooperations.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                JsonObject x = new JsonObject();
                x.addProperty("item_id", Js.lng(i, "id", 0));
                x.addProperty("cooperate_name", Js.str(i, "name", ""));
                x.addProperty("cooperate_url", Js.str(i, "url", ""));
                items.add(x);
            }
            c.add("cooperate_list", items);
            cards.add(c);
        }
        JsonObject o = Js.ok();
        o.add("card_list", cards);
        o.addProperty("is_more", 0);
        return Js.reply(o);
    }

    /** A channel's articles, newest first, from after page_cursor (an article id). */
    StubServer.Reply channelPage(StubServer.Request req) {
        JsonObject p = Js.params(req);
        String who = who(req);
        List<Article> list = inChannel(Js.integer(p, "category_id", 0));
        int len = Math.max(1, Js.integer(p, "page_length", 10));
        String cursor = Js.str(p, "page_cursor", "");
        int start = 0;
        if (Js.integer(p, "page_past", 0) == 1 && !cursor.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (cursor.equals(String.valueOf(list.get(i).id))) {
                    start = i + 1;
                }
            }
        }
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + len); i++) {
            items.add(item(list.get(i), who));
        }
        JsonObject o = Js.ok();
        o.add("feed_list", items);
        o.add("top_list", new JsonArray());
        o.add("banner_list", new JsonArray());
        o.addProperty("page_cursor", items.size() == 0 ? cursor : Js.str(items.get(items.size() - 1).getAsJsonObject(), "feed_id", ""));
        return Js.reply(o);
    }

    private JsonObject channelItem(JsonObject c, int position, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("position", position);
        o.addProperty("id", c.get("id").getAsInt());
        o.addProperty("name", c.get("name").getAsString());
        o.addProperty("categoryId", c.get("id").getAsInt());
        o.addProperty("status", status);
        o.addProperty("type", 0);
        o.addProperty("isNew", 0);
        o.addProperty("createTime", 0);
        return o;
    }

    StubServer.Reply subscribe(StubServer.Request req) {
        List<Integer> mine = subscribed(who(req));
        JsonArray add = new JsonArray();
        JsonArray del = new JsonArray();
        for (int id : mine) {
            for (JsonObject c : channels) {
                if (c.get("id").getAsInt() == id) {
                    add.add(channelItem(c, add.size(), 1));
                }
            }
        }
        for (JsonObject c : channels) {
            if (!mine.contains(c.get("id").getAsInt())) {
                del.add(channelItem(c, del.size(), 3));
            }
        }
        JsonObject o = Js.ok();
        o.add("add_card_list", add);
        o.add("delete_card_list", del);
        return Js.reply(o);
    }

    /** add_list / delete_list: channel ids (array or comma list); the added ones keep the order sent. */
    StubServer.Reply saveSubscribe(StubServer.Request req) {
        JsonObject p = Js.params(req);
        List<Integer> mine = subscribed(who(req));
        Set<Integer> keep = new LinkedHashSet<>(mine);
        for (int id : ids(p.get("delete_list"))) {
            keep.remove(id);
        }
        List<Integer> added = ids(p.get("add_list"));
        if (!added.isEmpty()) {
            keep.clear();
            keep.addAll(added);
        }
        mine.clear();
        mine.addAll(keep);
        return Js.reply(Js.ok());
    }

    private static List<Integer> ids(JsonElement e) {
        List<Integer> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonElement v = x.isJsonObject() ? x.getAsJsonObject().get("id") : x;
                if (v != null) {
                    out.add(v.getAsInt());
                }
            }
        } else {
            for (String t : e.getAsString().split("[,\\s]+")) {
                if (t.matches("\\d+")) {
                    out.add(Integer.parseInt(t));
                }
            }
        }
        return out;
    }

    StubServer.Reply detail(StubServer.Request req) {
        Article a = byId(Js.lng(Js.params(req), "feed_id", 0));
        if (a == null) {
            return Js.fail(1, "文章不存在");
        }
        JsonObject o = Js.ok();
        JsonObject bean = item(a, who(req));
        bean.addProperty("is_praise", a.praisedBy.contains(who(req)));
        bean.addProperty("is_down", false);
        bean.addProperty("trample_number", count(a, 2));
        o.add("feedResBean", bean);
        return Js.reply(o);
    }

    StubServer.Reply praise(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        long commentId = Js.lng(p, "comment_id", 0);
        if (commentId > 0) {
            for (Article a : articles) {
                for (JsonObject c : a.comments) {
                    if (Js.lng(c, "comment_id", 0) == commentId) {
                        c.addProperty("praise_number", Js.integer(c, "praise_number", 0) + 1);
                        return Js.reply(Js.ok());
                    }
                }
            }
            return Js.fail(1, "评论不存在");
        }
        Article a = article(p);
        if (a == null) {
            return Js.fail(1, "文章不存在");
        }
        if (!a.praisedBy.add(u.snsId)) {
            return Js.fail(2, "已经赞过了");
        }
        JsonObject o = Js.ok();
        o.addProperty("praise_number", a.praisedBy.size());
        return Js.reply(o);
    }

    /** vote_type 1 agrees, 2 disagrees; one vote a user / device, a new vote replaces the old. */
    StubServer.Reply vote(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Article a = byId(Js.lng(p, "feed_id", 0));
        if (a == null) {
            return Js.fail(1, "话题不存在");
        }
        int v = Js.integer(p, "vote_type", 0);
        if (v != 1 && v != 2) {
            return Js.fail(1, "投票类型错误");
        }
        a.votes.put(who(req), v);
        JsonObject o = Js.ok();
        o.addProperty("favour_number", count(a, 1));
        o.addProperty("against_number", count(a, 2));
        return Js.reply(o);
    }

    StubServer.Reply comments(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Article a = article(p);
        if (a == null) {
            return Js.fail(1, "文章不存在");
        }
        List<JsonObject> newest = new ArrayList<>(a.comments);
        java.util.Collections.reverse(newest);
        int len = Math.max(1, Js.integer(p, "page_length", 20));
        String cursor = Js.str(p, "page_cursor", "");
        int start = 0;
        if (Js.integer(p, "page_past", 0) == 1 && !cursor.isEmpty()) {
            for (int i = 0; i < newest.size(); i++) {
                if (cursor.equals(Js.str(newest.get(i), "comment_id", ""))) {
                    start = i + 1;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(newest.size(), start + len); i++) {
            list.add(newest.get(i));
        }
        JsonObject o = Js.ok();
        o.addProperty("is_praised", a.praisedBy.contains(who(req)));
        o.addProperty("praise_number", a.praisedBy.size());
        o.addProperty("comment_number", a.comments.size());
        o.addProperty("page_cursor", list.size() == 0 ? cursor : Js.str(list.get(list.size() - 1).getAsJsonObject(), "comment_id", ""));
        o.add("comment_list", list);
        return Js.reply(o);
    }

    StubServer.Reply addComment(StubServer.Request req) {
        JsonObject p = Js.params(req);
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        Article a = article(p);
        if (a == null) {
            return Js.fail(1, "文章不存在");
        }
        String text = Js.str(p, "comment", "").trim();
        String pic = Js.str(p, "pic_url", "");
        if (text.isEmpty() && pic.isEmpty()) {
            return Js.fail(1, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        long id = nextComment.getAndIncrement();
        c.addProperty("comment_id", id);
        c.addProperty("feed_id", a.id);
        c.addProperty("sns_id", u.snsId);
        c.addProperty("comment", text);
        c.addProperty("create_time", System.currentTimeMillis());
        c.addProperty("face", u.face);
        c.addProperty("nick", u.nick);
        c.addProperty("is_del", false);
        JsonArray pics = new JsonArray();
        if (!pic.isEmpty()) {
            JsonObject pc = new JsonObject();
            pc.addProperty("pictureType", 1);
            pc.addProperty("id", String.valueOf(id));
            pc.addProperty("pictureUrl", pic);
            pc.addProperty("pictureWidth", Js.integer(p, "pic_width", 0));
            pc.addProperty("pictureHeight", Js.integer(p, "pic_height", 0));
            pics.add(pc);
        }
        c.add("picture_list", pics);
        long to = Js.lng(p, "comment_id", 0);
        for (JsonObject x : a.comments) {
            if (Js.lng(x, "comment_id", -1) == to) {
                c.addProperty("to_comment", Js.str(x, "comment", ""));
                c.addProperty("to_nick", Js.str(x, "nick", ""));
                c.addProperty("to_createTime", Js.lng(x, "create_time", 0));
            }
        }
        a.comments.add(c);
        JsonObject o = Js.ok();
        o.addProperty("comment_id", id);
        return Js.reply(o);
    }

    StubServer.Reply deleteComment(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        long id = Js.lng(Js.params(req), "comment_id", 0);
        for (Article a : articles) {
            for (JsonObject c : a.comments) {
                if (Js.lng(c, "comment_id", 0) == id) {
                    if (u == null || !u.snsId.equals(Js.str(c, "sns_id", ""))) {
                        return Js.fail(1, "只能删除自己的评论");
                    }
                    a.comments.remove(c);
                    return Js.reply(Js.ok());
                }
            }
        }
        return Js.fail(1, "评论不存在");
    }

    StubServer.Reply similar(StubServer.Request req) {
        JsonObject p = Js.params(req);
        long id = Js.lng(p, "feed_id", 0);
        Article self = byId(id);
        int cat = self != null ? self.category : Js.integer(p, "feed_category", 0);
        JsonArray list = new JsonArray();
        for (Article a : inChannel(cat)) {
            if (a.id != id && list.size() < 5) {
                list.add(item(a, who(req)));
            }
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        return Js.reply(o);
    }

    /** The article page (feed_url "article/ID.html"). */
    StubServer.Reply page(StubServer.Request req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".html", "");
        Article a;
        try {
            a = byId(Long.parseLong(name));
        } catch (NumberFormatException e) {
            a = null;
        }
        if (a == null) {
            return StubServer.Reply.status(404);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(a.title) + "</title></head><body><h1>"
                + esc(a.title) + "</h1><p>" + esc(a.source) + "</p><p>" + esc(a.desc) + "</p><p>" + a.praisedBy.size()
                + " 赞 · " + a.comments.size() + " 评论</p></body></html>";
        return StubServer.Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
