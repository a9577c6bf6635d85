/*
 * The skin shop servers: skin lists (newest, recommended, hot free / paid, by class, search), one skin, categories,
 * authors and their skins, banner, comments and votes, the skin download (a zip built from the skin's data), the
 * recommend JSON, orders for paid skins, and the coin centre's balance and records. WeChat and Alipay payments stay
 * unpaid; a MO-coin payment needs the balance.
 * Seeded from data/skins.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Skins {

    final JsonObject data;
    final List<JsonObject> skins = new ArrayList<>();
    final Map<Long, Integer> downloads = new ConcurrentHashMap<>();
    final Map<Long, List<JsonObject>> comments = new ConcurrentHashMap<>();
    /** order no -> order {snsId, skinId, money, paid}. */
    final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** snsId -> MO-coin balance in cents. */
    final Map<String, Integer> balance = new ConcurrentHashMap<>();
    final Map<String, Integer> authorLove = new ConcurrentHashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(1);
    private final StubServer s;

    private Skins(StubServer s) throws IOException {
        this.s = s;
        data = Js.parse(s.data("skins.json")).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("skins")) {
            JsonObject o = e.getAsJsonObject();
            skins.add(o);
            downloads.put(Js.lng(o, "id", 0), Js.integer(o, "downloads", 0));
        }
        if (data.has("orders")) {
            for (JsonElement e : data.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("paidAt", System.currentTimeMillis() - Js.lng(o, "days_ago", 0) * 86400_000L);
                orders.put(Js.str(o, "no", ""), o);
            }
        }
        if (data.has("balances")) {
            for (String sns : data.getAsJsonObject("balances").keySet()) {
                balance.put(sns, data.getAsJsonObject("balances").get(sns).getAsInt());
            }
        }
    }

    static Skins of(StubServer s) {
        return (Skins) s.state.computeIfAbsent("skins", k -> {
            try {
                return new Skins(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        Skins k = of(s);
        String h = "/skin/";
        s.route(h + "NewestSkinList", req -> k.list(req, x -> true, k.newest()));
        s.route(h + "TopRecommendSkin", req -> k.list(req, x -> x.get("top").getAsBoolean(), k.newest()));
        s.route(h + "HotestSkinList", req -> k.list(req, x -> true, k.hottest()));
        s.route(h + "hotListSkin", req -> {
            String type = req.query.getOrDefault("Type", "0");
            return k.list(req, x -> Js.str(x, "payType", "0").equals("1".equals(type) ? "1" : "0"), k.hottest());
        });
        s.route(h + "SkinListByClassID", req -> k.list(req, x -> Js.str(x, "classid", "").equals(req.query.getOrDefault("ClassID", "")), k.newest()));
        s.route(h + "SearchSkin", req -> {
            String word = req.query.getOrDefault("Keyword", "").trim();
            return k.list(req, x -> !word.isEmpty() && (Js.str(x, "name", "").contains(word) || k.authorName(x).contains(word)), k.hottest());
        });
        s.route(h + "GetSkinXml", req -> k.list(req, x -> Js.str(x, "id", "").equals(req.query.getOrDefault("SkinID", "")), k.newest()));
        s.route(h + "skinBanner", k::banner);
        s.route(h + "SkinComment", k::commentList);
        s.route("skinstore.skinshop.example/skin/*", k::commentWrite);
        s.route(h + "SkinDownload", k::download);
        s.route(h + "UpdateAPKDownloadCount", k::countDownload);
        s.route(h + "UserAndSkinRelationship", req -> text("0"));
        s.route(h + "authorLove", req -> {
            // the author's loves after this one
            return text(String.valueOf(k.authorLove.merge(req.query.getOrDefault("AuthorID", ""), 1, Integer::sum)));
        });
        s.route("/data/xml/skin/skinstore/skinKind.xml", k::kinds);
        s.route("/data/xml/skin/skinstore/*", k::authorFiles);
        s.route("skinstore.weatherapp2.example/skin/getRecommendSkin", k::recommend);
        s.route("skinstore.weather1.example/skin/pay/add_order", k::addOrder);
        s.route("skinstore.example/skin/pay/pay_order", k::payOrder);
        s.route("skinstore.example/skin/pay/alipay_notify", k::alipayNotify);
        s.route("skinstore.weather1.example/skin/pay/get_order_status", k::orderStatus);
        s.route("skinstore.weather1.example/skin/pay/cancel_order", k::cancelOrder);
        s.route("payload.weather2.example/skinpay/skinuserapply/applyValid.action", k::applyValid);
        s.route("payload.weather2.example/skinpay/skin/getPaySkinList.action", k::paidList);
        s.route("payload.weather2.example/skinpay/skinuserorder/getAllHasPaySkinList.action", k::paidIds);
        s.route("payload.weather2.example/skinpay/skinusercenter/individual.action", k::userBalance);
        s.route("payload.weather2.example/skinpay/skinusercenter/payList.action", k::payRecords);
        s.route("payload.weather2.example/skinpay/skinusercenter/rechargeList.action", k::rechargeRecords);
    }

    static StubServer.Reply text(String t) {
        StubServer.Reply r = StubServer.Reply.json(t);
        r.type = "text/plain; charset=utf-8";
        return r;
    }

    static StubServer.Reply xml(String t) {
        return StubServer.Reply.bytes("text/xml; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
    }

    Comparator<JsonObject> newest() {
        return Comparator.comparingInt(x -> Js.integer(x, "days_ago", 0));
    }

    Comparator<JsonObject> hottest() {
        return Comparator.comparingInt(x -> -downloads.getOrDefault(Js.lng(x, "id", 0), 0));
    }

    String authorName(JsonObject skin) {
        for (JsonElement e : data.getAsJsonArray("authors")) {
            if (Js.lng(e.getAsJsonObject(), "id", 0) == Js.lng(skin, "author", -1)) {
                return Js.str(e.getAsJsonObject(), "name", "");
            }
        }
        return "";
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    String skinXml(JsonObject x) {
        long id = Js.lng(x, "id", 0);
        String img = "http://cdn.skinshop.example/images/skin/" + id;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - Js.lng(x, "days_ago", 0) * 86400_000L));
        return "<Skin commentNum=\"" + comments.getOrDefault(id, new ArrayList<>()).size() + "\">"
                + "<SkinId>" + id + "</SkinId><Name>" + esc(Js.str(x, "name", "")) + "</Name>"
                + "<Author>" + esc(authorName(x)) + "</Author><AuthorId>" + Js.str(x, "author", "") + "</AuthorId>"
                + "<DownNumber>" + downloads.getOrDefault(id, 0) + "</DownNumber><Rating>" + Js.str(x, "rating", "") + "</Rating>"
                + "<PublishTime>" + date + "</PublishTime><SkinSize>" + Js.str(x, "size", "") + "</SkinSize>"
                + "<SkinIconAddress url=\"" + img + "_icon.png\" width=\"160\" height=\"160\"/>"
                + "<SkinZipAddress>http://download.example/skin/SkinDownload?SkinID=" + id + "</SkinZipAddress>"
                + "<SkinImage1 url=\"" + img + "_1.png\" width=\"480\" height=\"800\"/>"
                + "<SkinImage2 url=\"" + img + "_2.png\" width=\"480\" height=\"800\"/>"
                + "<SkinImage3 url=\"" + img + "_3.png\" width=\"480\" height=\"800\"/>"
                + "<SkinDetailInfo>" + esc(Js.str(x, "desc", "")) + "</SkinDetailInfo>"
                + "<PayType>" + Js.str(x, "payType", "0") + "</PayType><Price>" + Js.integer(x, "price", 0) + "</Price>"
                + "<SkinEnginVersion>3.0</SkinEnginVersion><SkinShowType>1</SkinShowType><SkinResolution>480x800</SkinResolution>"
                + "</Skin>";
    }

    /** From / To (1-based, inclusive) over the selected skins in order; count = all that match. */
    StubServer.Reply list(StubServer.Request req, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        return list(req, keep, order, "");
    }

    /** The list with this XML before its skins (an author's own block). */
    StubServer.Reply list(StubServer.Request req, Predicate<JsonObject> keep, Comparator<JsonObject> order, String head) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : skins) {
            if (keep.test(x)) {
                l.add(x);
            }
        }
        l.sort(order);
        int from = Math.max(1, parse(req.query.get("From"), 1));
        int to = Math.max(from, parse(req.query.get("To"), l.size()));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Skins count=\"" + l.size() + "\">" + head);
        for (int i = from - 1; i < Math.min(l.size(), to); i++) {
            sb.append(skinXml(l.get(i)));
        }
        return xml(sb.append("</Skins>").toString());
    }

    static int parse(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    StubServer.Reply banner(StubServer.Request req) {
        List<JsonObject> top = new ArrayList<>(skins);
        top.sort(hottest());
        JsonObject first = top.get(0);
        JsonObject author = null;
        for (JsonElement e : data.getAsJsonArray("authors")) {
            if (Js.lng(e.getAsJsonObject(), "id", 0) == Js.lng(first, "author", -1)) {
                author = e.getAsJsonObject();
            }
        }
        int n = 0, dl = 0;
        for (JsonObject x : skins) {
            if (Js.lng(x, "author", 0) == Js.lng(first, "author", -1)) {
                n++;
                dl += downloads.getOrDefault(Js.lng(x, "id", 0), 0);
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><banner>");
        // its type: 0 a topic of the recommended skins, 1 the skin itself
        sb.append("<left type=\"").append(Js.str(data, "banner_type", "1")).append("\" backurl=\"http://cdn.skinshop.example/images/skin/banner_").append(Js.lng(first, "id", 0))
                .append(".png\" desc=\"").append(esc(Js.str(first, "desc", ""))).append("\" recommendid=\"").append(Js.lng(first, "id", 0))
                .append("\" width=\"720\" height=\"300\" wapUrl=\"\" title=\"").append(esc(Js.str(first, "name", "")))
                .append("\" content=\"").append(esc(Js.str(first, "desc", ""))).append("\"/>");
        // the entry of the hot ranking
        sb.append("<right backurl=\"http://cdn.skinshop.example/images/skin/banner_hot.png\" desc=\"").append(esc(Js.str(data, "hot_rank_title", "")))
                .append("\" width=\"360\" height=\"300\"/>");
        if (author != null) {
            sb.append("<author authorId=\"").append(Js.lng(author, "id", 0)).append("\" suitSkinNum=\"").append(n)
                    .append("\" authorIcon=\"http://cdn.skinshop.example/images/author/").append(Js.lng(author, "id", 0))
                    .append(".png\" authorName=\"").append(esc(Js.str(author, "name", ""))).append("\" authorDesc=\"")
                    .append(esc(Js.str(author, "desc", ""))).append("\" authorDownCount=\"").append(dl).append("\"/>");
        }
        sb.append("<Skins count=\"1\">").append(skinXml(first)).append("</Skins></banner>");
        return xml(sb.toString());
    }

    StubServer.Reply kinds(StubServer.Request req) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><categories>");
        for (JsonElement e : data.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            sb.append("<category name=\"").append(esc(Js.str(c, "name", ""))).append("\" type=\"").append(Js.str(c, "type", ""))
                    .append("\" classid=\"").append(Js.str(c, "classid", "")).append("\" backurl=\"http://cdn.skinshop.example/images/kind/")
                    .append(Js.str(c, "classid", "")).append(".png\"></category>");
        }
        return xml(sb.append("</categories>").toString());
    }

    /** authorNew{page}-{size}.xml and authorNewPaySkinList-{id}-{from}-{to}.xml */
    StubServer.Reply authorFiles(StubServer.Request req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".xml", "");
        if (name.startsWith("authorNewPaySkinList-")) {
            String[] f = name.substring("authorNewPaySkinList-".length()).split("-");
            req.query.put("From", f.length > 1 ? f[1] : "1");
            req.query.put("To", f.length > 2 ? f[2] : "100");
            StringBuilder head = new StringBuilder();
            for (JsonElement e : data.getAsJsonArray("authors")) {
                JsonObject a = e.getAsJsonObject();
                if (Js.str(a, "id", "").equals(f[0])) {
                    int n = 0, dl = 0;
                    for (JsonObject x : skins) {
                        if (Js.str(x, "author", "").equals(f[0])) {
                            n++;
                            dl += downloads.getOrDefault(Js.lng(x, "id", 0), 0);
                        }
                    }
                    head.append("<author><name>").append(esc(Js.str(a, "name", ""))).append("</name><skinNum>").append(n)
                            .append("</skinNum><totalDownload>").append(dl).append("</totalDownload><desc>").append(esc(Js.str(a, "desc", "")))
                            .append("</desc><love>").append(authorLove.getOrDefault(f[0], 0)).append("</love></author>");
                }
            }
            return list(req, x -> Js.str(x, "author", "").equals(f[0]), newest(), head.toString());
        }
        if (name.startsWith("authorNew")) {
            String[] f = name.substring("authorNew".length()).split("-");
            int page = parse(f[0], 1);
            int size = f.length > 1 ? parse(f[1], 20) : 20;
            JsonArray authors = data.getAsJsonArray("authors");
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><authors count=\"" + authors.size() + "\">");
            for (int i = (page - 1) * size; i < Math.min(authors.size(), page * size); i++) {
                JsonObject a = authors.get(i).getAsJsonObject();
                int n = 0, dl = 0;
                for (JsonObject x : skins) {
                    if (Js.lng(x, "author", 0) == Js.lng(a, "id", -1)) {
                        n++;
                        dl += downloads.getOrDefault(Js.lng(x, "id", 0), 0);
                    }
                }
                sb.append("<author id=\"").append(Js.lng(a, "id", 0)).append("\" name=\"").append(esc(Js.str(a, "name", "")))
                        .append("\" desc=\"").append(esc(Js.str(a, "desc", ""))).append("\" icon=\"http://cdn.skinshop.example/images/author/")
                        .append(Js.lng(a, "id", 0)).append(".png\" totalCount=\"").append(n).append("\" totalDownload=\"").append(dl).append("\"/>");
            }
            return xml(sb.append("</authors>").toString());
        }
        return StubServer.Reply.status(404);
    }

    StubServer.Reply commentList(StubServer.Request req) {
        long id = parse(req.query.get("SkinID"), 0);
        List<JsonObject> l = comments.getOrDefault(id, new ArrayList<>());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Comments count=\"" + l.size() + "\">");
        for (int i = l.size() - 1; i >= 0; i--) {
            JsonObject c = l.get(i);
            sb.append("<Comment id=\"").append(Js.str(c, "id", "")).append("\" nick=\"").append(esc(Js.str(c, "nick", "")))
                    .append("\" snsId=\"").append(Js.str(c, "snsId", "")).append("\" score=\"").append(Js.str(c, "score", ""))
                    .append("\" time=\"").append(Js.str(c, "time", "")).append("\">").append(esc(Js.str(c, "text", ""))).append("</Comment>");
        }
        return xml(sb.append("</Comments>").toString());
    }

    /** SkinVoteComment (Score, Content), SkinVoteReply, SkinVoteReport, SkinVoteDelete: "0" on success. */
    StubServer.Reply commentWrite(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            u = Users.of(s).bySns.get(req.query.getOrDefault("SnsID", req.query.getOrDefault("snsId", "")));
        }
        if (u == null) {
            return text("2");
        }
        long id = parse(req.query.get("SkinID"), 0);
        String op = req.path.substring(req.path.lastIndexOf('/') + 1);
        List<JsonObject> l = comments.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
        switch (op) {
            case "SkinVoteComment":
            case "SkinVoteReply": {
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(nextOrder.getAndIncrement()));
                c.addProperty("snsId", u.snsId);
                c.addProperty("nick", u.nick);
                c.addProperty("score", req.query.getOrDefault("Score", ""));
                c.addProperty("text", req.query.getOrDefault("Content", req.query.getOrDefault("Comment", "")));
                c.addProperty("time", String.valueOf(System.currentTimeMillis()));
                l.add(c);
                return text("0");
            }
            case "SkinVoteDelete": {
                String cid = req.query.getOrDefault("CommentID", "");
                Users.User me = u;
                return text(l.removeIf(c -> Js.str(c, "id", "").equals(cid) && Js.str(c, "snsId", "").equals(me.snsId)) ? "0" : "1");
            }
            default:
                return text("0");
        }
    }

    /** The skin's zip: its description, preview and widget definitions. */
    StubServer.Reply download(StubServer.Request req) throws IOException {
        long id = parse(req.query.get("SkinID"), 0);
        JsonObject skin = null;
        for (JsonObject x : skins) {
            if (Js.lng(x, "id", 0) == id) {
                skin = x;
            }
        }
        if (skin == null) {
            return StubServer.Reply.status(404);
        }
        // the request names only the skin: the app asks applyValid.action before a paid skin's download and checks the
        // skin's licence before applying it
        downloads.merge(id, 1, Integer::sum);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bos)) {
            z.putNextEntry(new ZipEntry("setting.xml"));
            z.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><SkinSetting><SkinInformation SkinId=\"" + id + "\" Name=\""
                    + esc(Js.str(skin, "name", "")) + "\" Author=\"" + esc(authorName(skin)) + "\" Description=\"" + esc(Js.str(skin, "desc", ""))
                    + "\" DirectoryName=\"skin" + id + "\" SkinVersion=\"1\" SkinEngineVersion=\"3.0\" SkinShowType=\"4X1,4X2\"/>"
                    + screenSetting("480*800", "4x1", 480, 150) + screenSetting("480*800", "4x2", 480, 321)
                    + screenSetting("320*480", "4x1", 320, 98) + screenSetting("320*480", "4x2", 320, 194)
                    + screenSetting("240*320", "4x1", 240, 74) + screenSetting("240*320", "4x2", 240, 146) + "</SkinSetting>")
                    .getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
            z.putNextEntry(new ZipEntry("preview.png"));
            z.write(Images.solid("skin" + id, 240, 400));
            z.closeEntry();
            // the widget backgrounds the settings above draw, one per widget type
            z.putNextEntry(new ZipEntry("widget_4x1_bkg.png"));
            z.write(Images.solid("skin" + id, 480, 150));
            z.closeEntry();
            z.putNextEntry(new ZipEntry("widget_4x2_bkg.png"));
            z.write(Images.solid("skin" + id, 480, 321));
            z.closeEntry();
        }
        return StubServer.Reply.bytes("application/zip", bos.toByteArray());
    }

    /**
     * One widget type's drawing at a resolution (the lists name 480x800; 320*480 and 240*320 too, as skins hold several): the skin's background,
     * the current weather icon and the clock digits of the app's own sets, and the temperature and weather text.
     */
    static String screenSetting(String resolution, String widgetType, int w, int h) {
        String text = "Color=\"FFFFFF\" Font=\"\" Align=\"left\" ShadowBlurSize=\"2\" ShadowColor=\"333333\" ShadowOffsetX=\"1\" "
                + "ShadowOffsetY=\"1\" Size=\"" + h / 6 + "\" UseShadow=\"true\" ShadowSize=\"1\" Type=\"CT_CUSTOM\"";
        StringBuilder sb = new StringBuilder("<SingleScreenSetting Resolution=\"" + resolution + "\" WidgetType=\"" + widgetType + "\" CanvasSize=\""
                + w + "*" + h + "\" DefaultMaskAlpha=\"0\" DefaultMaskColor=\"000000\" useOrgNumberIcon=\"true\" useOrgBackground=\"false\" "
                + "useOrgWeahterIcon=\"true\" UseColorMask=\"false\">");
        sb.append("<DrawPicture Type=\"CT_BACKGROUND\" FileName=\"widget_").append(widgetType).append("_bkg.png\" X=\"0\" Y=\"0\" Width=\"")
                .append(w).append("\" Height=\"").append(h).append("\" NeedScale=\"false\"/>");
        String[] digits = {"CT_TIME_HOUR_TENS", "CT_TIME_HOUR_UNITS", "CT_TIME_COLON", "CT_TIME_MINUTE_TENS", "CT_TIME_MINUTE_UNITS"};
        int d = h / 2;
        for (int i = 0; i < digits.length; i++) {
            sb.append("<DrawPicture Type=\"").append(digits[i]).append("\" FileName=\"\" X=\"").append(h / 8 + i * d * 2 / 3)
                    .append("\" Y=\"").append(h / 8).append("\" Width=\"").append(d * 2 / 3).append("\" Height=\"").append(d).append("\" NeedScale=\"false\"/>");
        }
        sb.append("<DrawPicture Type=\"CT_WEATHER_ICON_CURRENT\" FileName=\"\" X=\"").append(w - h * 3 / 4).append("\" Y=\"").append(h / 8)
                .append("\" Width=\"").append(d).append("\" Height=\"").append(d).append("\" NeedScale=\"false\"/>");
        sb.append("<DrawText TextKey=\"$w_cd_temp_type1\" ").append(text).append(" X=\"").append(h / 8).append("\" Y=\"").append(h * 7 / 8).append("\"/>");
        sb.append("<DrawText TextKey=\"$w_cd_desp\" ").append(text).append(" X=\"").append(w / 2).append("\" Y=\"").append(h * 7 / 8).append("\"/>");
        return sb.append("</SingleScreenSetting>").toString();
    }

    StubServer.Reply countDownload(StubServer.Request req) {
        downloads.merge((long) parse(req.query.get("SkinID"), 0), 1, Integer::sum);
        return text("0");
    }

    boolean bought(StubServer.Request req, long skinId) {
        Users.User u = Users.of(s).current(req);
        String sns = u != null ? u.snsId : req.query.getOrDefault("snsId", req.query.getOrDefault("SnsID", ""));
        for (JsonObject o : orders.values()) {
            if (Js.str(o, "snsId", "").equals(sns) && Js.lng(o, "skinId", 0) == skinId && o.get("paid").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    StubServer.Reply recommend(StubServer.Request req) {
        JsonObject p = Js.params(req);
        long exclude = Js.lng(p, "skinId", Js.lng(p, "id", 0));
        List<JsonObject> l = new ArrayList<>(skins);
        l.sort(hottest());
        JsonArray out = new JsonArray();
        for (JsonObject x : l) {
            long id = Js.lng(x, "id", 0);
            if (id == exclude) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", Js.str(x, "name", ""));
            o.addProperty("authorId", Js.lng(x, "author", 0));
            o.addProperty("authorType", 0);
            o.addProperty("commentNum", comments.getOrDefault(id, new ArrayList<>()).size());
            o.addProperty("description", Js.str(x, "desc", ""));
            o.addProperty("downNumber", downloads.getOrDefault(id, 0));
            o.addProperty("downUrl", "http://download.example/skin/SkinDownload?SkinID=" + id);
            o.addProperty("width", 480);
            o.addProperty("height", 800);
            o.addProperty("path", "http://cdn.skinshop.example/images/skin/" + id + "_icon.png");
            o.addProperty("skinImage", "http://cdn.skinshop.example/images/skin/" + id + "_1.png");
            o.addProperty("payType", Js.integer(x, "payType", 0));
            o.addProperty("price", Js.integer(x, "price", 0));
            o.addProperty("publishTime", System.currentTimeMillis() - Js.lng(x, "days_ago", 0) * 86400_000L);
            o.addProperty("score", Js.str(x, "rating", ""));
            o.addProperty("size", Js.str(x, "size", ""));
            o.addProperty("skinShowType", 1);
            o.addProperty("skinVersion", "3.0");
            o.addProperty("type", 0);
            out.add(o);
        }
        JsonObject o = Js.ok();
        o.add("skinList", out);
        return Js.reply(o);
    }

    // ------------------------------------------------------------------ orders (unpaid unless paid with a balance)

    StubServer.Reply addOrder(StubServer.Request req) {
        String sns = req.query.getOrDefault("snsId", "");
        Users.User u = Users.of(s).bySns.get(sns);
        if (u == null) {
            return Js.fail(2, "请先登录");
        }
        long skinId = parse(req.query.get("skinId"), 0);
        JsonObject skin = null;
        for (JsonObject x : skins) {
            if (Js.lng(x, "id", 0) == skinId) {
                skin = x;
            }
        }
        if (skin == null) {
            return Js.fail(1, "皮肤不存在");
        }
        String no = "SK" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        JsonObject order = new JsonObject();
        order.addProperty("snsId", sns);
        order.addProperty("skinId", skinId);
        order.addProperty("money", Js.integer(skin, "price", 0));
        order.addProperty("paid", bought(req, skinId));
        orders.put(no, order);
        JsonObject o = Js.ok();
        o.addProperty("order_no", no);
        // 1: the MO-coin balance does not cover the price, so the dialog offers Alipay and WeChat Pay
        o.addProperty("is_pay", balance.getOrDefault(sns, 0) < Js.integer(skin, "price", 0) ? 1 : 0);
        o.addProperty("is_bindmobile", u.mobile.isEmpty() ? 0 : 1);
        o.addProperty("pay_money", Js.integer(skin, "price", 0));
        o.addProperty("banlance", balance.getOrDefault(sns, 0));
        return Js.reply(o);
    }

    /** payType 0 pays from the MO-coin balance; 1 / 2 (WeChat, Alipay) are settled by those apps, which answer unpaid. */
    StubServer.Reply payOrder(StubServer.Request req) {
        JsonObject order = orders.get(req.query.getOrDefault("orderNo", ""));
        if (order == null) {
            return Js.fail(1, "订单不存在");
        }
        if (!"0".equals(req.query.getOrDefault("payType", ""))) {
            // the parameters the paying app is started with: the order, and the server's signature of it
            String no = req.query.getOrDefault("orderNo", "");
            String info = "out_trade_no=\"" + no + "\"&total_fee=\"" + Js.integer(order, "money", 0) / 100.0
                    + "\"&notify_url=\"http://skinstore.example/skin/pay/alipay_notify\"";
            String sign = Integer.toHexString(info.hashCode());
            JsonObject o = Js.ok();
            o.addProperty("order_status", 0);
            JsonObject ali = new JsonObject();
            ali.addProperty("order_info", info);
            ali.addProperty("sign", sign);
            o.add("alipay_param", ali);
            JsonObject wx = new JsonObject();
            wx.addProperty("prepayid", no);
            wx.addProperty("noncestr", sign);
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("sign", sign);
            o.add("wechat_param", wx);
            return Js.reply(o);
        }
        String sns = Js.str(order, "snsId", "");
        int money = Js.integer(order, "money", 0);
        int have = balance.getOrDefault(sns, 0);
        if (have < money) {
            return Js.fail(3, "余额不足");
        }
        balance.put(sns, have - money);
        order.addProperty("paid", true);
        order.addProperty("paidAt", System.currentTimeMillis());
        JsonObject o = Js.ok();
        o.addProperty("order_status", 1);
        return Js.reply(o);
    }

    /** Alipay's notice of a paid order (the cashier stand-in sends it when a test has set it to pay). */
    StubServer.Reply alipayNotify(StubServer.Request req) {
        JsonObject order = orders.get(req.query.getOrDefault("out_trade_no", ""));
        if (order == null || !"TRADE_SUCCESS".equals(req.query.get("trade_status"))) {
            return text("fail");
        }
        order.addProperty("paid", true);
        order.addProperty("paidAt", System.currentTimeMillis());
        return text("success");
    }

    StubServer.Reply orderStatus(StubServer.Request req) {
        JsonObject order = orders.get(req.query.getOrDefault("orderNo", ""));
        if (order == null) {
            return Js.fail(1, "订单不存在");
        }
        JsonObject o = Js.ok();
        o.addProperty("order_status", order.get("paid").getAsBoolean() ? 1 : 0);
        return Js.reply(o);
    }

    StubServer.Reply cancelOrder(StubServer.Request req) {
        JsonObject order = orders.get(req.query.getOrDefault("orderNo", ""));
        if (order == null || order.get("paid").getAsBoolean()) {
            return Js.fail(1, "订单不能取消");
        }
        orders.remove(req.query.getOrDefault("orderNo", ""));
        return Js.reply(Js.ok());
    }

    /** 0 may use, 2 log in first, 3 not bought. */
    StubServer.Reply applyValid(StubServer.Request req) {
        long id = parse(req.query.get("SkinID"), 0);
        Users.User u = Users.of(s).current(req);
        String sns = u != null ? u.snsId : req.query.getOrDefault("SnsID", req.query.getOrDefault("snsId", ""));
        if (sns.isEmpty()) {
            return text("2");
        }
        req.query.put("snsId", sns);
        return text(bought(req, id) ? "0" : "3");
    }

    /** The MO-coin balance (in cents) of a user; "1" for an unknown user. */
    StubServer.Reply userBalance(StubServer.Request req) {
        String sns = req.query.getOrDefault("SnsID", "");
        if (Users.of(s).bySns.get(sns) == null) {
            return text("1");
        }
        return text("<?xml version=\"1.0\" encoding=\"utf-8\"?><skinusercenter><skinuserbalance snsid=\"" + sns
                + "\" balance=\"" + balance.getOrDefault(sns, 0) + "\"/></skinusercenter>");
    }

    /** The signed-in user's (SessionID, else SnsID) snsId, or "" for none. */
    String snsOf(StubServer.Request req) {
        Users.User u = Users.of(s).current(req);
        if (u == null) {
            u = Users.of(s).bySns.get(req.query.getOrDefault("SnsID", ""));
        }
        return u == null ? "" : u.snsId;
    }

    /** One page (PageNo, PageSize) of records, newest first, under a pagination element. */
    static StubServer.Reply records(StubServer.Request req, List<String> items) {
        int size = Math.max(1, parse(req.query.get("PageSize"), 10));
        int page = Math.max(1, parse(req.query.get("PageNo"), 1));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><skinusercenter><pagination pageno=\"" + page
                + "\" pagesize=\"" + size + "\" totalcount=\"" + items.size() + "\" totalpage=\"" + (items.size() + size - 1) / size + "\"/>");
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            sb.append(items.get(i));
        }
        return xml(sb.append("</skinusercenter>").toString());
    }

    /** The skins the user paid for with MO coins (orders paid from the balance). */
    StubServer.Reply payRecords(StubServer.Request req) {
        String sns = snsOf(req);
        if (sns.isEmpty()) {
            return text("1");
        }
        List<Map.Entry<String, JsonObject>> paid = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : orders.entrySet()) {
            if (Js.str(e.getValue(), "snsId", "").equals(sns) && e.getValue().has("paidAt")) {
                paid.add(e);
            }
        }
        paid.sort(Comparator.comparingLong(e -> -Js.lng(e.getValue(), "paidAt", 0)));
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : paid) {
            long skinId = Js.lng(e.getValue(), "skinId", 0);
            String name = "";
            for (JsonObject x : skins) {
                if (Js.lng(x, "id", 0) == skinId) {
                    name = Js.str(x, "name", "");
                }
            }
            Date at = new Date(Js.lng(e.getValue(), "paidAt", 0));
            items.add("<skinuserorder orderno=\"" + e.getKey() + "\" skinname=\"" + esc(name) + "\" payvalue=\"" + Js.integer(e.getValue(), "money", 0)
                    + "\" createdate=\"" + new SimpleDateFormat("yyyy-MM-dd").format(at) + "\" createshorttime=\"" + new SimpleDateFormat("HH:mm").format(at)
                    + "\" skinid=\"" + skinId + "\"/>");
        }
        return records(req, items);
    }

    /** The user's MO-coin recharges (seeded from data/skins.json). */
    StubServer.Reply rechargeRecords(StubServer.Request req) {
        String sns = snsOf(req);
        if (sns.isEmpty()) {
            return text("1");
        }
        List<String> items = new ArrayList<>();
        if (data.has("recharges") && data.getAsJsonObject("recharges").has(sns)) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : data.getAsJsonObject("recharges").getAsJsonArray(sns)) {
                l.add(e.getAsJsonObject());
            }
            l.sort(newest());
            for (JsonObject r : l) {
                Date at = new Date(System.currentTimeMillis() - Js.lng(r, "days_ago", 0) * 86400_000L);
                items.add("<skinuserecharge orderno=\"" + esc(Js.str(r, "orderno", "")) + "\" rechargevalue=\"" + Js.integer(r, "value", 0)
                        + "\" rechargetype=\"" + esc(Js.str(r, "type", "")) + "\" createdate=\"" + new SimpleDateFormat("yyyy-MM-dd").format(at)
                        + "\" createshorttime=\"" + new SimpleDateFormat("HH:mm").format(at) + "\"/>");
            }
        }
        return records(req, items);
    }

    /** The ids of the skins a user (SnsID) has paid for. */
    StubServer.Reply paidIds(StubServer.Request req) {
        String sns = req.query.getOrDefault("SnsID", "");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><skins>");
        for (JsonObject o : orders.values()) {
            if (Js.str(o, "snsId", "").equals(sns) && o.get("paid").getAsBoolean()) {
                sb.append("<skin id=\"").append(Js.lng(o, "skinId", 0)).append("\"/>");
            }
        }
        return xml(sb.append("</skins>").toString());
    }

    StubServer.Reply paidList(StubServer.Request req) {
        String sns = req.query.getOrDefault("snsId", "");
        List<Long> ids = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (Js.str(o, "snsId", "").equals(sns) && o.get("paid").getAsBoolean()) {
                ids.add(Js.lng(o, "skinId", 0));
            }
        }
        // the user's paid skins, newest first, as JSON: from / To (1-based, inclusive)
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : skins) {
            if (ids.contains(Js.lng(x, "id", 0))) {
                l.add(x);
            }
        }
        l.sort(newest());
        int from = Math.max(1, parse(req.query.get("from"), 1));
        int to = Math.min(l.size(), parse(req.query.get("To"), l.size()));
        JsonArray beans = new JsonArray();
        for (int i = from - 1; i < to; i++) {
            JsonObject x = l.get(i);
            long id = Js.lng(x, "id", 0);
            String img = "http://cdn.skinshop.example/images/skin/" + id;
            JsonObject bean = new JsonObject();
            bean.addProperty("publishTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - Js.lng(x, "days_ago", 0) * 86400_000L)));
            bean.addProperty("commentNumber", comments.getOrDefault(id, new ArrayList<>()).size());
            String[][] pics = {{"icon", "_icon.png", "160", "160"}, {"image1", "_1.png", "480", "800"}, {"image2", "_2.png", "480", "800"}, {"image3", "_3.png", "480", "800"}};
            for (String[] p : pics) {
                JsonObject pic = new JsonObject();
                pic.addProperty("urlPath", img + p[1]);
                pic.addProperty("width", p[2]);
                pic.addProperty("height", p[3]);
                bean.add(p[0], pic);
            }
            JsonObject skin = new JsonObject();
            skin.addProperty("id", String.valueOf(id));
            skin.addProperty("name", Js.str(x, "name", ""));
            skin.addProperty("author", authorName(x));
            skin.addProperty("description", Js.str(x, "desc", ""));
            skin.addProperty("version", 3.0);
            skin.addProperty("downloadTimes", String.valueOf(downloads.getOrDefault(id, 0)));
            skin.addProperty("avgVoteScore", Js.str(x, "rating", ""));
            skin.addProperty("size", Js.str(x, "size", ""));
            skin.addProperty("payType", Js.str(x, "payType", "0"));
            skin.addProperty("price", Js.integer(x, "price", 0));
            skin.addProperty("path", "http://download.example/skin/SkinDownload?SkinID=" + id);
            skin.addProperty("showType", "4X1,4X2");
            bean.add("skin", skin);
            beans.add(bean);
        }
        JsonObject o = Js.ok();
        o.add("skinBeans", beans);
        return Js.reply(o);
    }
}
