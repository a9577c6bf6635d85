/*
 * Photos ("live view") and the social side: image upload, new picture, city / hot / world / user timelines, picture
 * detail, comments, likes, deletion, photographer ranking, user search, follows, fans, and the messages and unread
 * counts these make for the users concerned. Seeded from data/photos.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * Keeps the photo community in memory for one StubServer: of() builds a single Photos in the
 * server's state, seeding pictures from photos.json and subjects from subjects.json with times
 * counted back from construction. Pictures sit in one list searched by id; the timelines filter
 * it, sort newest first or by praise count then newest, and page by page_no or by a page_cursor
 * picture id. Comments, praises and follows call message(), which appends a notice to the
 * recipient's box unless the sender is the recipient, taking its id from the counter that also
 * numbers comments. Unread counts take the messages newer than readAt, which messageList sets to
 * the current time. The legacy endpoints answer "0"/"1" text or XML, and Users, Cities, Credits
 * and Stations supply the people, city names, contests and apply messages.
 */
public final class Photos {

    public static final class Picture {
        public long id;
        public String snsId;
        public int cityId;
        String cityName;
        String path;
        public String message;
        public String location;
        String weather;
        String latitude = "";
        String longitude = "";
        int width;
        int height;
        long created;
        int browse;
        String activityId = "";
        public final Set<String> praisedBy = ConcurrentHashMap.newKeySet();
        public final List<JsonObject> comments = new CopyOnWriteArrayList<>();
        public final List<Integer> labels = new ArrayList<>();
    }

    public final List<Picture> pictures = new CopyOnWriteArrayList<>();
    /** uploaded images: path -> bytes. */
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** snsId -> messages to that user, newest last. */
    public final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    /** snsId -> time the user last read the messages. */
    final Map<String, Long> readAt = new ConcurrentHashMap<>();
    /** photo subjects (curated sets of pictures), seeded from data/subjects.json; praises by sns id. */
    final List<JsonObject> subjects = new CopyOnWriteArrayList<>();
    final Map<String, List<String>> subjectPraise = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(500_001);
    private final AtomicLong nextComment = new AtomicLong(900_001);
    private final StubServer s;

    private Photos(StubServer s) throws IOException {
        this.s = s;
        Cities cities = Cities.of(s);
        long now = System.currentTimeMillis();
        for (JsonElement e : Js.parse(s.data("photos.json")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Picture p = new Picture();
            p.id = nextId.getAndIncrement();
            p.snsId = Js.str(o, "sns_id", "");
            p.cityId = Js.integer(o, "city_id", 0);
            Cities.City c = cities.byId(p.cityId);
            p.cityName = c == null ? "" : c.name;
            p.latitude = c == null ? "" : String.valueOf(c.lat);
            p.longitude = c == null ? "" : String.valueOf(c.lon);
            p.path = "seed/" + p.id + ".jpg";
            p.message = Js.str(o, "message", "");
            p.location = Js.str(o, "location", "");
            p.weather = Js.str(o, "weather", "");
            p.width = Js.integer(o, "width", 1080);
            p.height = Js.integer(o, "height", 1080);
            p.created = now - Js.lng(o, "ago_hours", 1) * 3600_000L;
            for (JsonElement x : o.getAsJsonArray("praise")) {
                p.praisedBy.add(x.getAsString());
            }
            for (JsonElement x : o.getAsJsonArray("labels")) {
                p.labels.add(x.getAsInt());
            }
            pictures.add(p);
        }
        for (JsonElement e : Js.parse(s.data("subjects.json")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("create_time", String.valueOf(now - Js.lng(o, "days_ago", 0) * 86_400_000L));
            subjects.add(o);
        }
    }

    public static Photos of(StubServer s) {
        return (Photos) s.state.computeIfAbsent("photos", k -> {
            try {
                return new Photos(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        Photos ph = of(s);
        s.route("/sns/UploadImage", ph::uploadImage);
        s.route("/sns/UploadbackgroundPicture", ph::uploadImage);
        s.route("/images/*", ph::image);
        s.route("/sns/json/liveview/new_picture", ph::newPicture);
        s.route("/sns/json/liveview/del_picture", ph::deletePicture);
        s.route("/sns/json/liveview/get_picture", ph::getPicture);
        s.route("/sns/json/liveview/timeline/city", req -> ph.timeline(req, true, false));
        s.route("/sns/json/liveview/timeline/city_hot", req -> ph.timeline(req, true, true));
        s.route("/sns/json/liveview/timeline/side", req -> ph.timeline(req, true, false));
        s.route("/sns/json/liveview/timeline/world", req -> ph.timeline(req, false, false));
        s.route("/sns/json/liveview/hot", req -> ph.timeline(req, false, true));
        s.route("/sns/json/liveview/timeline/user", ph::userTimeline);
        s.route("/sns/json/liveview/activity/detail", ph::activityDetail);
        s.route("/sns/json/liveview/get_comment", ph::comments);
        s.route("/sns/json/liveview/new_comment", ph::newComment);
        s.route("/sns/json/liveview/del_comment", ph::deleteComment);
        s.route("/sns/json/liveview/new_like", ph::like);
        s.route("/sns/json/liveview/get_banner", ph::banners);
        s.route("/sns/json/liveview/subject/list", ph::subjects);
        s.route("/sns/json/liveview/subject/detail", ph::subjectDetail);
        s.route("/sns/json/liveview/subject/praise_list", ph::subjectDetail);
        s.route("/sns/json/liveview/subject/add_praise", ph::praiseSubject);
        s.route("/sns/json/liveview/ranking/new_category", ph::rankCategories);
        s.route("/sns/json/liveview/ranking/detail", ph::rankDetail);
        s.route("/sns/json/account/search_user", ph::searchUsers);
        s.route("ugc.weather1.example/sns/searchUser", ph::searchUsersXml);
        s.route("/sns_attention/Attention", ph::follow);
        s.route("/sns_attention/CancelAttention", ph::unfollow);
        s.route("/sns_attention/AddedFansCount", ph::addedFans);
        s.route("ugc.weather1.example/sns/GetNewPersonalMsgCount", ph::personalMsgCount);
        s.route("ugc.weather1.example/sns/DeleteSelfPictureComment", ph::deleteCommentOfMessage);
        s.route("/sns_attention/CancelTheAttention", ph::unfollow);
        s.route("/sns/json/attentionfans/attention_list", req -> ph.follows(req, false, false));
        s.route("/sns/json/attentionfans/fans_list", req -> ph.follows(req, true, false));
        s.route("/sns/json/attentionfans/other_attention_list", req -> ph.follows(req, false, true));
        s.route("/sns/json/attentionfans/other_fans_list", req -> ph.follows(req, true, true));
        s.route("/sns/json/profile/get_unread", ph::unread);
        s.route("/sns/json/profile/msg/unread", ph::unreadMessages);
        s.route("/sns/message/json/list", ph::messageList);
        s.route("/sns/message/json/tooltip", ph::tooltip);
    }

    // ------------------------------------------------------------------ pictures

    Picture byId(long id) {
        for (Picture p : pictures) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    JsonObject toJson(Picture p, Users.User viewer) {
        Users.User u = Users.of(s).bySns.get(p.snsId);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(p.id));
        o.addProperty("user_id", u == null ? "" : u.userId);
        o.addProperty("sns_id", p.snsId);
        o.addProperty("nick", u == null ? "" : u.nick);
        o.addProperty("face", u == null ? "" : u.face);
        o.addProperty("create_time", String.valueOf(p.created));
        o.addProperty("city_name", p.cityName);
        o.addProperty("city_id", String.valueOf(p.cityId));
        o.addProperty("path", p.path);
        o.addProperty("webp_path", p.path);
        o.addProperty("message", p.message);
        o.addProperty("description", p.message);
        o.addProperty("location", p.location);
        o.addProperty("weather", p.weather);
        o.addProperty("praise_num", p.praisedBy.size());
        o.addProperty("is_praise", viewer != null && p.praisedBy.contains(viewer.snsId));
        o.addProperty("comment_num", String.valueOf(p.comments.size()));
        o.addProperty("browse_num", String.valueOf(p.browse));
        o.addProperty("width", p.width);
        o.addProperty("height", p.height);
        o.addProperty("thumb_width", 360);
        o.addProperty("thumb_height", p.width == 0 ? 360 : 360 * p.height / p.width);
        o.addProperty("latitude", p.latitude);
        o.addProperty("longitude", p.longitude);
        JsonArray labels = new JsonArray();
        for (int l : p.labels) {
            labels.add(l);
        }
        o.add("label_list", labels);
        return o;
    }

    /** The most praised picture, as the city-search banner shows it. */
    JsonObject mostPraised() {
        Picture best = null;
        for (Picture p : pictures) {
            if (best == null || p.praisedBy.size() > best.praisedBy.size()) {
                best = p;
            }
        }
        return best == null ? null : toJson(best, null);
    }

    StubServer.Reply uploadImage(StubServer.Request req) {
        Map<String, Multipart.Part> parts = Multipart.parse(req);
        Multipart.Part file = null;
        for (Multipart.Part p : parts.values()) {
            if (p.filename != null && p.data.length > 0) {
                file = p;
            }
        }
        if (file == null) {
            return StubServer.Reply.status(400);
        }
        String path = "ugc/" + System.currentTimeMillis() + "_" + images.size() + ".jpg";
        images.put(path, file.data);
        StubServer.Reply r = StubServer.Reply.json(path);
        r.type = "text/plain; charset=utf-8";
        return r;
    }

    /** An image under any images/ path: an uploaded one by its path, else a picture drawn for the name. */
    StubServer.Reply image(StubServer.Request req) {
        for (Map.Entry<String, byte[]> e : images.entrySet()) {
            if (req.path.endsWith("/" + e.getKey())) {
                return StubServer.Reply.bytes("image/jpeg", e.getValue());
            }
        }
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        int w = 240;
        int h = 240;
        for (Picture p : pictures) {
            if (req.path.endsWith("/" + p.path) && p.width > 0) {
                h = 240 * p.height / p.width;
            }
        }
        return Images.reply(Images.solid(name, w, h));
    }

    StubServer.Reply newPicture(StubServer.Request req) {
        JsonObject a = Js.params(req);
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        String path = Js.str(a, "path", "");
        if (path.isEmpty()) {
            return Js.fail(1, "图片未上传");
        }
        Picture p = new Picture();
        p.id = nextId.getAndIncrement();
        p.snsId = u.snsId;
        p.cityId = Js.integer(a, "city_id", 0);
        Cities.City c = Cities.of(s).byId(p.cityId);
        p.cityName = c != null ? c.name : Js.str(a, "city", "");
        p.path = path;
        p.message = Js.str(a, "message", "");
        p.location = Js.str(a, "location", "");
        p.weather = Js.str(a, "weather_desc", "");
        p.width = Js.integer(a, "width", 0);
        p.height = Js.integer(a, "height", 0);
        p.latitude = Js.str(a, "latitude", "");
        p.longitude = Js.str(a, "longitude", "");
        p.activityId = Js.str(a, "activity_id", "");
        p.created = System.currentTimeMillis();
        for (String l : Js.str(a, "labels", "").split("[,\\s]+")) {
            if (l.matches("\\d+")) {
                p.labels.add(Integer.parseInt(l));
            }
        }
        pictures.add(p);
        JsonObject o = Js.ok();
        o.add("picture", toJson(p, u));
        return Js.reply(o);
    }

    StubServer.Reply deletePicture(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        Picture p = byId(Js.lng(Js.params(req), "picture_id", 0));
        if (p == null) {
            return Js.fail(1, "图片不存在");
        }
        if (u == null || !u.snsId.equals(p.snsId)) {
            return Js.fail(1, "只能删除自己的图片");
        }
        pictures.remove(p);
        return Js.reply(Js.ok());
    }

    StubServer.Reply getPicture(StubServer.Request req) {
        Picture p = byId(Js.lng(Js.params(req), "picture_id", 0));
        if (p == null) {
            return Js.fail(1, "图片不存在");
        }
        p.browse++;
        JsonObject o = Js.ok();
        o.add("picture", toJson(p, Users.of(s).current(req)));
        return Js.reply(o);
    }

    /** A page of pictures, newest (or most praised) first: page_no/page_size, or page_cursor (an id) + page_length. */
    private JsonObject page(List<Picture> list, JsonObject a, Users.User viewer) {
        int size = Math.max(1, Js.integer(a, "page_size", Js.integer(a, "page_length", 20)));
        int start = Math.max(0, Js.integer(a, "page_no", 1) - 1) * size;
        String cursor = Js.str(a, "page_cursor", "");
        if (!cursor.isEmpty() && Js.integer(a, "page_past", 1) != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (cursor.equals(String.valueOf(list.get(i).id))) {
                    start = i + 1;
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + size); i++) {
            out.add(toJson(list.get(i), viewer));
        }
        JsonObject o = Js.ok();
        o.add("picture_list", out);
        o.addProperty("page_cursor", out.size() == 0 ? cursor : Js.str(out.get(out.size() - 1).getAsJsonObject(), "id", ""));
        return o;
    }

    private List<Picture> select(Predicate<Picture> keep, boolean hot) {
        List<Picture> list = new ArrayList<>();
        for (Picture p : pictures) {
            if (keep.test(p)) {
                list.add(p);
            }
        }
        list.sort(hot ? Comparator.comparingInt((Picture p) -> -p.praisedBy.size()).thenComparingLong(p -> -p.created)
                : Comparator.comparingLong((Picture p) -> -p.created));
        return list;
    }

    StubServer.Reply timeline(StubServer.Request req, boolean byCity, boolean hot) {
        JsonObject a = Js.params(req);
        long city = Js.lng(a, "city_id", 0);
        Cities.City c = Cities.of(s).byId(city);
        int label = Js.integer(a, "label_id", 0);
        List<Picture> list = select(p -> (!byCity || c == null || p.cityId == c.id) && (label <= 0 || p.labels.contains(label)), hot);
        return Js.reply(page(list, a, Users.of(s).current(req)));
    }

    /** A photo contest: the activity (data/activities.json) with the pictures posted to it, newest or most praised. */
    StubServer.Reply activityDetail(StubServer.Request req) {
        JsonObject a = Js.params(req);
        String id = Js.str(a, "id", Js.str(a, "activity_id", ""));
        JsonObject act = null;
        for (JsonElement e : Credits.of(s).activities) {
            if (Js.str(e.getAsJsonObject(), "id", "").equals(id)) {
                act = e.getAsJsonObject();
            }
        }
        if (act == null) {
            return Js.fail(1, "活动不存在");
        }
        List<Picture> list = select(p -> id.equals(p.activityId), Js.integer(a, "sort_type", 0) == 1);
        JsonObject o = page(list, a, Users.of(s).current(req));
        long left = Js.lng(act, "days_left", 0);
        o.addProperty("activity_describe", Js.str(act, "desc", ""));
        o.addProperty("photo_describe", Js.str(act, "title", ""));
        o.addProperty("publish_nick", "官方");
        o.addProperty("join_count", String.valueOf(list.size()));
        o.addProperty("start_time", String.valueOf(System.currentTimeMillis() - 10 * 86400_000L));
        o.addProperty("water_mark", Js.str(act, "title", ""));
        o.addProperty("wap_url", Js.str(act, "h5Url", ""));
        o.addProperty("back_url", "http://cdn.weather.example/images/activity/banner_" + id + ".png");
        o.addProperty("is_prized", left < 0);
        o.addProperty("left_day", String.valueOf(Math.max(0, left)));
        return Js.reply(o);
    }

    /** The photo tab's banners: the photo contests still running (banner type 2), then the subjects (type 3). */
    StubServer.Reply banners(StubServer.Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Credits.of(s).activities) {
            JsonObject act = e.getAsJsonObject();
            String id = Js.str(act, "id", "");
            if (!Js.str(act, "nativeParam", "").contains("liveview_event") || Js.lng(act, "days_left", 0) < 0) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("title", Js.str(act, "title", ""));
            c.addProperty("activity_describe", Js.str(act, "desc", ""));
            c.addProperty("remain_day", String.valueOf(Js.lng(act, "days_left", 0)));
            c.addProperty("people_num", String.valueOf(select(p -> id.equals(p.activityId), false).size()));
            c.addProperty("water_mark", Js.str(act, "title", ""));
            c.addProperty("wap_url", Js.str(act, "h5Url", ""));
            list.add(banner("2", "http://cdn.weather.example/images/activity/banner_" + id + ".png", c));
        }
        for (JsonObject sub : subjects) {
            JsonObject c = new JsonObject();
            c.addProperty("id", Js.str(sub, "id", ""));
            c.addProperty("title", Js.str(sub, "title", ""));
            c.addProperty("modify_time", Js.str(sub, "create_time", ""));
            list.add(banner("3", "http://cdn.weather.example/images/background/subject_" + Js.str(sub, "id", "") + ".png", c));
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        return Js.reply(o);
    }

    private static JsonObject banner(String type, String url, JsonObject content) {
        JsonObject b = new JsonObject();
        b.addProperty("banner_type", type);
        b.addProperty("banner_url", url);
        b.add("banner_content", content);
        return b;
    }

    StubServer.Reply userTimeline(StubServer.Request req) {
        JsonObject a = Js.params(req);
        Users users = Users.of(s);
        Users.User me = users.current(req);
        String other = Js.str(a, "other_sns_id", Js.str(a, "sns_id", ""));
        // "-1" asks for the signed-in user's own photos
        Users.User u = other.isEmpty() || "-1".equals(other) ? me : users.bySns.get(other);
        if (u == null) {
            return Js.fail(302, "用户不存在");
        }
        List<Picture> list = select(p -> p.snsId.equals(u.snsId), false);
        int hot = 0;
        for (Picture p : list) {
            hot += p.praisedBy.size() >= 2 ? 1 : 0;
        }
        // position "1" is the hot list
        JsonObject o = page("1".equals(Js.str(a, "position", "0")) ? select(p -> p.snsId.equals(u.snsId) && p.praisedBy.size() >= 2, false) : list, a, me);
        o.addProperty("picture_count", String.valueOf(list.size()));
        o.addProperty("hot_picture_count", String.valueOf(hot));
        o.addProperty("is_following", me != null && me.following.contains(u.snsId) ? "true" : "false");
        o.addProperty("background_url", u.background);
        o.addProperty("create_time", String.valueOf(u.created));
        return Js.reply(o);
    }

    // ------------------------------------------------------------------ comments, likes, messages

    StubServer.Reply comments(StubServer.Request req) {
        JsonObject a = Js.params(req);
        Picture p = byId(Js.lng(a, "picture_id", Js.lng(a, "source_id", 0)));
        if (p == null) {
            return Js.fail(1, "图片不存在");
        }
        List<JsonObject> newest = new ArrayList<>(p.comments);
        java.util.Collections.reverse(newest);
        JsonObject o = Comments.page(newest, a);
        JsonArray likes = new JsonArray();
        for (String sns : p.praisedBy) {
            Users.User u = Users.of(s).bySns.get(sns);
            if (u != null) {
                JsonObject l = Users.author(u);
                l.addProperty("type", "1");
                likes.add(l);
            }
        }
        o.add("like_list", likes);
        o.addProperty("praise_num", String.valueOf(p.praisedBy.size()));
        return Js.reply(o);
    }

    StubServer.Reply newComment(StubServer.Request req) {
        JsonObject a = Js.params(req);
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        Picture p = byId(Js.lng(a, "picture_id", 0));
        if (p == null) {
            return Js.fail(1, "图片不存在");
        }
        String text = Js.str(a, "comment", "").trim();
        if (text.isEmpty()) {
            return Js.fail(1, "评论内容不能为空");
        }
        JsonObject c = Comments.make(nextComment.getAndIncrement(), u, text);
        long to = Js.lng(a, "comment_id", -1);
        String notify = p.snsId;
        for (JsonObject x : p.comments) {
            if (Js.lng(x, "id", 0) == to) {
                c.addProperty("to_comment", Js.str(x, "comment", ""));
                c.addProperty("to_nick", Js.str(x, "nick", ""));
                c.addProperty("to_createTime", Js.str(x, "create_time", ""));
                notify = Js.str(x, "sns_id", p.snsId);
            }
        }
        p.comments.add(c);
        JsonObject m = message(notify, u, 1, text, p);
        if (m != null) {
            // a comment's message names the comment, which a reply or a deletion from the message list refers to
            m.addProperty("sourceId", Js.str(c, "id", ""));
        }
        JsonObject o = Js.ok();
        o.addProperty("comment_id", Js.str(c, "id", ""));
        o.add("comment", c);
        return Js.reply(o);
    }

    StubServer.Reply deleteComment(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        long id = Js.lng(Js.params(req), "comment_id", 0);
        for (Picture p : pictures) {
            for (JsonObject c : p.comments) {
                if (Js.lng(c, "id", 0) == id) {
                    if (u == null || !(u.snsId.equals(Js.str(c, "sns_id", "")) || u.snsId.equals(p.snsId))) {
                        return Js.fail(1, "无权删除该评论");
                    }
                    p.comments.remove(c);
                    return Js.reply(Js.ok());
                }
            }
        }
        return Js.fail(1, "评论不存在");
    }

    /** Praise of a picture (type 1); a second praise by the same user is refused. */
    StubServer.Reply like(StubServer.Request req) {
        JsonObject a = Js.params(req);
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        Picture p = byId(Js.lng(a, "source_id", Js.lng(a, "picture_id", 0)));
        if (p == null) {
            return Js.fail(1, "图片不存在");
        }
        if (!p.praisedBy.add(u.snsId)) {
            return Js.fail(2, "已经赞过了");
        }
        message(p.snsId, u, 2, "", p);
        JsonObject o = Js.ok();
        o.addProperty("praise_num", p.praisedBy.size());
        return Js.reply(o);
    }

    JsonObject message(String toSns, Users.User from, int type, String content, Picture p) {
        if (toSns == null || toSns.equals(from.snsId)) {
            return null;
        }
        JsonObject m = new JsonObject();
        List<JsonObject> box = messages.computeIfAbsent(toSns, k -> new CopyOnWriteArrayList<>());
        m.addProperty("id", String.valueOf(nextComment.getAndIncrement()));
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.addProperty("time", String.valueOf(System.currentTimeMillis()));
        m.addProperty("fromUserId", from.userId);
        m.addProperty("fromSnsId", from.snsId);
        m.addProperty("fromNick", from.nick);
        m.addProperty("fromFace", from.face);
        m.addProperty("interactive", type == 1);
        if (p != null) {
            m.addProperty("sourceId", String.valueOf(p.id));
            m.addProperty("picId", String.valueOf(p.id));
            m.addProperty("picUrl", "http://cdn.picture-host.example/images/sthumb/" + p.path);
            m.addProperty("cityId", p.cityId);
            m.addProperty("cityName", p.cityName);
        }
        box.add(m);
        return m;
    }

    private int unreadCount(String sns, int type) {
        long since = readAt.getOrDefault(sns, 0L);
        int n = 0;
        for (JsonObject m : messages.getOrDefault(sns, new ArrayList<>())) {
            if (Js.lng(m, "time", 0) > since && (type == 0 || Js.integer(m, "type", 0) == type)) {
                n++;
            }
        }
        return n;
    }

    StubServer.Reply unread(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        JsonObject o = Js.ok();
        o.addProperty("message_count", String.valueOf(unreadCount(u.snsId, 0)));
        o.addProperty("newFollowed_count", String.valueOf(unreadCount(u.snsId, 3)));
        o.addProperty("followed_count", String.valueOf(Users.of(s).fansOf(u.snsId)));
        o.addProperty("following_count", String.valueOf(u.following.size()));
        o.addProperty("picture_count", String.valueOf(select(p -> p.snsId.equals(u.snsId), false).size()));
        o.addProperty("face", u.face);
        o.addProperty("background_url", u.background);
        return Js.reply(o);
    }

    StubServer.Reply unreadMessages(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        JsonArray list = new JsonArray();
        String[] names = {"", "评论", "赞", "关注"};
        for (int t = 1; t <= 3; t++) {
            int n = unreadCount(u.snsId, t);
            if (n > 0) {
                JsonObject i = new JsonObject();
                i.addProperty("type", String.valueOf(t));
                i.addProperty("new_message_num", String.valueOf(n));
                i.addProperty("message", n + "条新" + names[t]);
                i.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
                list.add(i);
            }
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        return Js.reply(o);
    }

    /** The user's messages, newest first; reading them marks them read. */
    StubServer.Reply messageList(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        JsonObject a = Js.params(req);
        int type = Js.integer(a, "type", 0);
        // the tabbed message screen asks by styleValue: 1 comments, 2 praises, 3 every other notice
        int style = Js.integer(a, "styleValue", 0);
        // pageEvent "upglide" asks for the page after the message id in pageCallback, "refresh" for the newest page
        boolean more = "upglide".equals(Js.str(a, "pageEvent", "refresh"));
        String after = Js.str(a, "pageCallback", "");
        int size = Math.max(1, Js.integer(a, "pageSize", 15));
        boolean started = !more || after.isEmpty();
        JsonArray list = new JsonArray();
        List<JsonObject> box = new ArrayList<>(messages.getOrDefault(u.snsId, new ArrayList<>()));
        java.util.Collections.reverse(box);
        String last = after;
        for (JsonObject m : box) {
            int t = Js.integer(m, "type", 0);
            if ((type == 0 || t == type) && (style == 0 || style == t || style == 3 && t != 1 && t != 2)) {
                if (!started) {
                    started = Js.str(m, "id", "").equals(after);
                    continue;
                }
                if (list.size() == size) {
                    break;
                }
                JsonObject shown = m.deepCopy();
                shown.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(Js.lng(m, "time", 0))));
                list.add(shown);
                last = Js.str(m, "id", "");
            }
        }
        readAt.put(u.snsId, System.currentTimeMillis());
        JsonObject o = Js.ok();
        o.add("messageFormatList", list);
        o.addProperty("paginationCallback", last);
        return Js.reply(o);
    }

    StubServer.Reply tooltip(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        JsonObject o = Js.ok();
        int c = u == null ? 0 : unreadCount(u.snsId, 1);
        int p = u == null ? 0 : unreadCount(u.snsId, 2);
        int f = u == null ? 0 : unreadCount(u.snsId, 0) - c - p;
        int apply = 0;
        for (JsonElement m : u == null ? new JsonArray() : Stations.of(s).applyMessages(u)) {
            apply += "0".equals(Js.str(m.getAsJsonObject(), "status", "")) ? 1 : 0;
        }
        o.addProperty("commentCount", String.valueOf(c));
        o.addProperty("praiseCount", String.valueOf(p));
        o.addProperty("noticeCount", String.valueOf(f));
        o.addProperty("hasApplyCount", String.valueOf(apply));
        return Js.reply(o);
    }

    // ------------------------------------------------------------------ people

    private JsonObject photographer(Users.User u, Users.User viewer, int rank) {
        int praise = 0;
        int pics = 0;
        for (Picture p : pictures) {
            if (p.snsId.equals(u.snsId)) {
                praise += p.praisedBy.size();
                pics++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.userId);
        o.addProperty("sns_id", u.snsId);
        o.addProperty("rank", rank);
        o.addProperty("back_ground_url", u.background);
        o.addProperty("nick_name", u.nick);
        o.addProperty("is_attention", viewer != null && viewer.following.contains(u.snsId));
        o.addProperty("priase_num", String.valueOf(praise));
        o.addProperty("face_url", u.face);
        o.addProperty("pic_num", String.valueOf(pics));
        return o;
    }

    private List<Users.User> ranked(int category) {
        List<Users.User> list = new ArrayList<>();
        for (Users.User u : Users.of(s).bySns.values()) {
            if (photographer(u, null, 0).get("pic_num").getAsInt() > 0) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingInt((Users.User u) -> -photographer(u, null, 0).get(category == 2 ? "pic_num" : "priase_num").getAsInt()));
        return list;
    }

    private JsonObject subjectById(String id) {
        for (JsonObject o : subjects) {
            if (Js.str(o, "id", "").equals(id)) {
                return o;
            }
        }
        return null;
    }

    StubServer.Reply subjects(StubServer.Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject o : subjects) {
            JsonObject x = new JsonObject();
            x.addProperty("id", Js.str(o, "id", ""));
            x.addProperty("title", Js.str(o, "title", ""));
            x.addProperty("banner_url", "http://cdn.weather.example/images/background/subject_" + Js.str(o, "id", "") + ".png");
            x.addProperty("create_time", Js.str(o, "create_time", ""));
            list.add(x);
        }
        JsonObject o = Js.ok();
        o.add("subject_list", list);
        o.addProperty("page_cursor", "");
        return Js.reply(o);
    }

    /** A subject with its pictures (by their text in the data file) and who praised it; also the praise list. */
    StubServer.Reply subjectDetail(StubServer.Request req) {
        JsonObject a = Js.params(req);
        String id = Js.str(a, "id", Js.str(a, "subject_id", ""));
        JsonObject sub = subjectById(id);
        if (sub == null) {
            return Js.fail(1, "专题不存在");
        }
        Users users = Users.of(s);
        Users.User viewer = users.current(req);
        JsonArray pics = new JsonArray();
        for (JsonElement m : sub.getAsJsonArray("pictures")) {
            for (Picture p : pictures) {
                if (m.getAsString().equals(p.message)) {
                    pics.add(toJson(p, viewer));
                }
            }
        }
        List<String> praised = subjectPraise.getOrDefault(id, new ArrayList<>());
        JsonArray praise = new JsonArray();
        for (String sns : praised) {
            Users.User u = users.bySns.get(sns);
            if (u != null) {
                JsonObject x = new JsonObject();
                x.addProperty("user_id", u.userId);
                x.addProperty("sns_id", u.snsId);
                x.addProperty("nick", u.nick);
                x.addProperty("face", u.face);
                x.addProperty("type", "1");
                praise.add(x);
            }
        }
        JsonObject o = Js.ok();
        o.addProperty("id", id);
        o.addProperty("title", Js.str(sub, "title", ""));
        o.addProperty("content", Js.str(sub, "content", ""));
        o.addProperty("praise_count", praised.size());
        o.addProperty("is_praise_subject", viewer != null && praised.contains(viewer.snsId));
        o.addProperty("page_cursor", "");
        o.add("picture_list", pics);
        o.add("praise_list", praise);
        return Js.reply(o);
    }

    StubServer.Reply praiseSubject(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        String id = Js.str(Js.params(req), "subject_id", "");
        if (subjectById(id) == null) {
            return Js.fail(1, "专题不存在");
        }
        List<String> praised = subjectPraise.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
        if (praised.contains(u.snsId)) {
            return Js.fail(30, "已经赞过了");
        }
        praised.add(0, u.snsId);
        JsonObject o = Js.ok();
        o.addProperty("praise_count", praised.size());
        return Js.reply(o);
    }

    StubServer.Reply rankCategories(StubServer.Request req) {
        JsonArray list = new JsonArray();
        String[] titles = {"", "人气摄影师", "勤奋摄影师"};
        for (int cat = 1; cat <= 2; cat++) {
            JsonObject c = new JsonObject();
            c.addProperty("photo_rank_id", cat);
            c.addProperty("title", titles[cat]);
            c.addProperty("update_time", String.valueOf(System.currentTimeMillis()));
            c.addProperty("back_ground_url", "http://cdn.weather.example/images/background/rank_" + cat + ".png");
            List<String> faces = new ArrayList<>();
            for (Users.User u : ranked(cat)) {
                if (faces.size() < 3) {
                    faces.add(u.face);
                }
            }
            c.addProperty("face_url", String.join(",", faces));
            list.add(c);
        }
        JsonObject o = Js.ok();
        o.add("photo_rank_list", list);
        return Js.reply(o);
    }

    StubServer.Reply rankDetail(StubServer.Request req) {
        JsonObject a = Js.params(req);
        Users.User viewer = Users.of(s).current(req);
        List<Users.User> list = ranked(Js.integer(a, "photo_rank_id", 1));
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            out.add(photographer(list.get(i), viewer, i + 1));
        }
        JsonObject o = Js.ok();
        o.add("photographer_list", out);
        o.addProperty("page_cursor", String.valueOf(list.size()));
        return Js.reply(o);
    }

    JsonObject fanItem(Users.User u, Users.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("snsId", u.snsId);
        o.addProperty("userId", u.userId);
        o.addProperty("faceUrl", u.face);
        o.addProperty("nickName", u.nick);
        o.addProperty("sign", u.sign);
        o.addProperty("pictureCount", String.valueOf(select(p -> p.snsId.equals(u.snsId), false).size()));
        o.addProperty("commentCount", "0");
        o.addProperty("fansCount", String.valueOf(Users.of(s).fansOf(u.snsId)));
        o.addProperty("isFollewing", viewer != null && viewer.following.contains(u.snsId));
        o.addProperty("isFollewed", viewer != null && u.following.contains(viewer.snsId));
        o.addProperty("isNewFansHasSee", true);
        // the same user in the PersonalAttention / search shape
        o.addProperty("sns_id", u.snsId);
        o.addProperty("nick", u.nick);
        o.addProperty("face", u.face);
        return o;
    }

    StubServer.Reply searchUsers(StubServer.Request req) {
        JsonObject a = Js.params(req);
        String word = Js.str(a, "key_word", Js.str(a, "search_word", "")).trim();
        Users.User viewer = Users.of(s).current(req);
        JsonArray list = new JsonArray();
        if (!word.isEmpty()) {
            for (Users.User u : Users.of(s).bySns.values()) {
                if (u.nick.contains(word)) {
                    list.add(fanItem(u, viewer));
                }
            }
        }
        JsonObject o = Js.ok();
        o.add("user_list", list);
        return Js.reply(o);
    }

    /** The friend search by the legacy GET: users whose nick holds Key, Limit of them from Start, as XML. */
    StubServer.Reply searchUsersXml(StubServer.Request req) {
        String word = req.query.getOrDefault("Key", "").trim();
        Users.User viewer = Users.of(s).current(req);
        int start = Integer.parseInt(req.query.getOrDefault("Start", "0"));
        int limit = Integer.parseInt(req.query.getOrDefault("Limit", "10"));
        List<Users.User> found = new ArrayList<>();
        for (Users.User u : Users.of(s).bySns.values()) {
            if (!word.isEmpty() && u.nick.contains(word)) {
                found.add(u);
            }
        }
        found.sort(Comparator.comparing(u -> u.snsId));
        StringBuilder users = new StringBuilder();
        for (Users.User u : found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size()))) {
            users.append("<user userid=\"").append(xml(u.userId)).append("\" snsid=\"").append(xml(u.snsId))
                    .append("\" nickname=\"").append(xml(u.nick)).append("\" faceurl=\"").append(xml(u.face))
                    .append("\" usertype=\"").append(u.type)
                    .append("\" isattention=\"").append(viewer != null && viewer.following.contains(u.snsId))
                    .append("\" isfans=\"").append(viewer != null && u.following.contains(viewer.snsId)).append("\"></user>");
        }
        StubServer.Reply r = StubServer.Reply.json("<result><attention lastdt=\"" + Math.min(start + limit, found.size()) + "\">" + users + "</attention></result>");
        r.type = "text/xml; charset=utf-8";
        return r;
    }

    /** Follow by the legacy GET (answers "0" on success, as the client expects). */
    StubServer.Reply follow(StubServer.Request req) {
        return followChange(req, true);
    }

    /**
     * The message list's delete: a comment on the user's picture (or the user's own comment) and its message. Security is
     * the upper-case MD5 of SnsID, ReplyID, PicID and the salt. Answers "0" when deleted.
     */
    StubServer.Reply deleteCommentOfMessage(StubServer.Request req) throws Exception {
        Users users = Users.of(s);
        Users.User me = users.current(req);
        if (me == null) {
            me = users.bySns.get(req.query.getOrDefault("SnsID", ""));
        }
        String reply = req.query.getOrDefault("ReplyID", "");
        String pic = req.query.getOrDefault("PicID", "");
        String answer = "1";
        if (me != null) {
            byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest((me.snsId + reply + pic + "_SECURITY_SALT").getBytes("UTF-8"));
            Picture p = pic.matches("\\d+") ? byId(Long.parseLong(pic)) : null;
            if (String.format("%032X", new java.math.BigInteger(1, md5)).equalsIgnoreCase(req.query.getOrDefault("Security", "")) && p != null) {
                for (JsonObject c : p.comments) {
                    if (Js.str(c, "id", "").equals(reply) && (me.snsId.equals(p.snsId) || me.snsId.equals(Js.str(c, "sns_id", "")))) {
                        p.comments.remove(c);
                        String msg = req.query.getOrDefault("MsgID", "");
                        messages.getOrDefault(me.snsId, new ArrayList<>()).removeIf(m -> Js.str(m, "id", "").equals(msg));
                        answer = "0";
                    }
                }
            }
        }
        StubServer.Reply r = StubServer.Reply.json(answer);
        r.type = "text/plain; charset=utf-8";
        return r;
    }

    /** New fans since the user last read the messages, as XML. */
    StubServer.Reply addedFans(StubServer.Request req) {
        Users.User me = Users.of(s).current(req);
        StubServer.Reply r = StubServer.Reply.json("<result><fanscount>" + (me == null ? 0 : unreadCount(me.snsId, 3)) + "</fanscount></result>");
        r.type = "text/xml; charset=utf-8";
        return r;
    }

    /** The user's unread messages by kind, as XML; fans names the newest new fan (friend: no friend requests here). */
    StubServer.Reply personalMsgCount(StubServer.Request req) {
        Users.User me = Users.of(s).current(req);
        String sns = me == null ? "" : me.snsId;
        int comments = unreadCount(sns, 1);
        int praises = unreadCount(sns, 2);
        int fans = unreadCount(sns, 3);
        String fanName = "";
        String fanFace = "";
        for (JsonObject m : messages.getOrDefault(sns, new ArrayList<>())) {
            if (Js.integer(m, "type", 0) == 3) {
                fanName = Js.str(m, "fromNick", "");
                fanFace = Js.str(m, "fromFace", "");
            }
        }
        StubServer.Reply r = StubServer.Reply.json("<result><notice>" + (unreadCount(sns, 0) - comments - praises - fans)
                + "</notice><comment>" + comments + "</comment><praise>" + praises + "</praise><letter>0</letter>"
                + "<fans count=\"" + fans + "\"><name>" + xml(fanName) + "</name><face>" + xml(fanFace) + "</face></fans>"
                + "<friend count=\"0\"><name></name><face></face></friend></result>");
        r.type = "text/xml; charset=utf-8";
        return r;
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    StubServer.Reply unfollow(StubServer.Request req) {
        return followChange(req, false);
    }

    private StubServer.Reply followChange(StubServer.Request req, boolean on) {
        Users users = Users.of(s);
        Users.User me = users.current(req);
        if (me == null) {
            me = users.bySns.get(req.query.getOrDefault("SnsID", ""));
        }
        String target = req.query.getOrDefault("AttentionSnsID", req.query.getOrDefault("OtherSnsID", req.query.getOrDefault("snsId", "")));
        Users.User t = users.bySns.get(target);
        String answer;
        if (me == null || t == null || me == t) {
            answer = "1";
        } else {
            if (on && me.following.add(t.snsId)) {
                message(t.snsId, me, 3, "", null);
            } else if (!on) {
                me.following.remove(t.snsId);
            }
            answer = "0";
        }
        StubServer.Reply r = StubServer.Reply.json(answer);
        r.type = "text/plain; charset=utf-8";
        return r;
    }

    StubServer.Reply follows(StubServer.Request req, boolean fans, boolean other) {
        JsonObject a = Js.params(req);
        Users users = Users.of(s);
        Users.User me = users.current(req);
        Users.User u = other ? users.bySns.get(Js.str(a, "other_sns_id", Js.str(a, "sns_id", ""))) : me;
        if (u == null) {
            return Js.fail(other ? 302 : 301, other ? "用户不存在" : "请先登录");
        }
        JsonArray list = new JsonArray();
        for (Users.User x : users.bySns.values()) {
            if (fans ? x.following.contains(u.snsId) : u.following.contains(x.snsId)) {
                list.add(fanItem(x, me));
            }
        }
        if (fans && !other) {
            readAt.merge(u.snsId, 0L, Math::max);
        }
        JsonObject o = Js.ok();
        o.add("list", list);
        o.addProperty("page_cursor", "");
        return Js.reply(o);
    }
}
