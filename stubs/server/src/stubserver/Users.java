/*
 * Accounts of the user servers: register (phone / e-mail), SMS codes, log in (own, third-party, SMS), sessions,
 * profile read and change, password change and reset, avatar upload, the dynamic signing mask.
 * Seeded from data/users.json; SMS codes the server "sent" stay readable in `sms` (mobile -> code) for a test.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Users {

    static final class User {
        String snsId;
        String userId;
        String name;
        String pwd;
        String nick;
        String face = "";
        String sex = "";
        String birth = "";
        String city = "";
        String sign = "";
        String mobile = "";
        String email = "";
        String background = "";
        int type;
        String thirdToken;
        long created = System.currentTimeMillis();
        final java.util.Set<String> following = ConcurrentHashMap.newKeySet();

        JsonObject profile(Users users, User viewer) {
            JsonObject o = new JsonObject();
            o.addProperty("sns_id", snsId);
            o.addProperty("user_id", userId);
            o.addProperty("sns_name", name);
            o.addProperty("type", String.valueOf(type));
            o.addProperty("status", viewer != null && viewer.following.contains(snsId) ? "1" : "0");
            o.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(created)));
            o.addProperty("face", face);
            o.addProperty("nick", nick);
            o.addProperty("background_url", background);
            o.addProperty("email", email);
            o.addProperty("mobile", mobile);
            o.addProperty("sex", sex);
            o.addProperty("birth", birth);
            o.addProperty("city", city);
            o.addProperty("sign", sign);
            o.addProperty("following_count", String.valueOf(following.size()));
            o.addProperty("followed_count", String.valueOf(users.fansOf(snsId)));
            return o;
        }

        boolean complete() {
            return pwd != null && !nick.isEmpty();
        }
    }

    final Map<String, User> bySns = new ConcurrentHashMap<>();
    /** session id -> sns id. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** mobile -> the last SMS code sent there. */
    public final Map<String, String> sms = new ConcurrentHashMap<>();
    /** uploaded faces: file name -> bytes. */
    final Map<String, byte[]> faces = new ConcurrentHashMap<>();
    private final AtomicLong nextSns = new AtomicLong(20001);
    private final SecureRandom random = new SecureRandom();
    private final StubServer s;

    private Users(StubServer s) throws IOException {
        this.s = s;
        JsonArray seed = Js.parse(s.data("users.json")).getAsJsonArray();
        for (JsonElement e : seed) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.snsId = Js.str(o, "snsId", "");
            u.userId = "u" + u.snsId;
            u.name = Js.str(o, "name", "");
            u.nick = Js.str(o, "nick", "");
            u.sex = Js.str(o, "sex", "");
            u.birth = Js.str(o, "birth", "");
            u.city = Js.str(o, "city", "");
            u.sign = Js.str(o, "sign", "");
            u.mobile = Js.str(o, "mobile", "");
            u.pwd = Js.str(o, "pwd", null);
            u.email = u.name.contains("@") ? u.name : "";
            u.face = "http://cdn.weatherapp.example/images/sns_user_face/seed_" + u.snsId + ".png";
            bySns.put(u.snsId, u);
        }
    }

    public static Users of(StubServer s) {
        return (Users) s.state.computeIfAbsent("users", k -> {
            try {
                return new Users(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        Users u = of(s);
        s.route("/sns/security/json/dynamicMask", u::dynamicMask);
        s.route("/sns/json/account/login", u::login);
        s.route("/sns/json/account/loginBySMSCode", u::loginBySms);
        s.route("/sns/json/account/mobile/get_validate_code", u::sendCode);
        s.route("/sns/snsuser/json/getSMSCodeByUserId", u::sendCode);
        s.route("/sns/snsuser/json/getSMSCodeBySnsId", u::sendCode);
        s.route("/sns/snsuser/json/validSMSCodeByUserId", u::validCode);
        s.route("/sns/snsuser/json/validSMSCodeBySnsId", u::validCode);
        s.route("/sns/snsuser/json/registerByMobile", u::registerByMobile);
        s.route("/sns/snsuser/json/registerByMail", u::registerByMail);
        s.route("/sns/snsuser/json/resetPasswordByMobile", u::resetPassword);
        s.route("/sns/snsuser/json/modifyPassWord", u::modifyPassword);
        s.route("/sns/snsuser/json/modifySnsUser", u::modifySnsUser);
        s.route("/sns/snsuser/json/validMobileAndPassWord", u::validMobileAndPassword);
        s.route("/sns/json/profile/get_info", u::getInfo);
        s.route("/sns/json/profile/set_info", u::setInfo);
        s.route("/sns/UploadUserFace", u::uploadFace);
        s.route("/images/sns_user_face/*", u::face);
        s.route("ugc.weather1.example/sns/VerificationAccount", req -> StubServer.Reply.json(
                String.valueOf(u.byName(req.query.getOrDefault("Account", "")) != null)));
        s.route("ugc.weather1.example/sns/VerificationNick", req -> StubServer.Reply.json(
                String.valueOf(u.byNick(req.query.getOrDefault("NickName", "")) != null)));
        s.route("ugc.weather1.example/sns/RetrievePassword", u::retrieveByMail);
    }

    // ------------------------------------------------------------------ lookups

    User byName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (User u : bySns.values()) {
            if (name.equalsIgnoreCase(u.name) || name.equals(u.mobile) || name.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    User byNick(String nick) {
        for (User u : bySns.values()) {
            if (u.nick.equals(nick)) {
                return u;
            }
        }
        return null;
    }

    /** The logged-in user of a request: common {snsid, sid} of a JSON body, or the session fields of a form / query. */
    User current(StubServer.Request req) {
        JsonObject c = Js.common(req);
        String sid = Js.str(c, "sid", null);
        if (sid == null) {
            sid = req.query.getOrDefault("sessionId", req.query.getOrDefault("session-id", req.query.get("SessionID")));
        }
        if (sid == null) {
            return null;
        }
        String sns = sessions.get(sid);
        return sns == null ? null : bySns.get(sns);
    }

    /** A user's profile as get_info answers it (null for no such user), for a test to check what was saved. */
    public JsonObject profileOf(String snsId) {
        User u = bySns.get(snsId);
        return u == null ? null : u.profile(this, null);
    }

    /** The password hash an account holds (null for no such user), for a test to check what was saved. */
    public String passwordOf(String snsId) {
        User u = bySns.get(snsId);
        return u == null ? null : u.pwd;
    }

    int fansOf(String snsId) {
        int n = 0;
        for (User u : bySns.values()) {
            n += u.following.contains(snsId) ? 1 : 0;
        }
        return n;
    }

    User create(String name, String nick) {
        User u = new User();
        u.snsId = String.valueOf(nextSns.getAndIncrement());
        u.userId = "u" + u.snsId;
        u.name = name == null ? "" : name;
        u.nick = nick == null || nick.isEmpty() ? "用户" + u.snsId : nick;
        bySns.put(u.snsId, u);
        return u;
    }

    private String newSession(User u) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        sessions.put(sb.toString(), u.snsId);
        return sb.toString();
    }

    private JsonObject loggedIn(User u, boolean first) {
        JsonObject o = Js.ok();
        o.addProperty("sns_id", u.snsId);
        o.addProperty("session_id", newSession(u));
        o.addProperty("first_login", first ? 1 : 0);
        o.addProperty("isPersonalInformationComplete", u.complete() ? 1 : 0);
        o.addProperty("nick", u.nick);
        o.addProperty("face", u.face);
        return o;
    }

    // ------------------------------------------------------------------ endpoints

    StubServer.Reply dynamicMask(StubServer.Request req) {
        byte[] b = new byte[8];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        JsonObject o = Js.ok();
        o.addProperty("dynamicMask", sb.toString());
        o.addProperty("dynamicMaskEnableNum", 50);
        return Js.reply(o);
    }

    /** Own account (user_type 0): name + password; third-party (1 Weibo, 2 QQ, 6 WeChat): that provider user's account, made on first use. */
    StubServer.Reply login(StubServer.Request req) {
        JsonObject p = Js.params(req);
        int type = Js.integer(p, "user_type", 0);
        if (type == 0 || type == 4) {
            User u = byName(Js.str(p, "login_name", ""));
            if (u == null) {
                return Js.fail(101, "账号不存在");
            }
            if (u.pwd == null || !u.pwd.equals(Js.str(p, "login_pwd", ""))) {
                return Js.fail(102, "密码错误");
            }
            return Js.reply(loggedIn(u, false));
        }
        String token = Js.str(p, "access_token", "");
        if (token.isEmpty()) {
            return Js.fail(103, "授权失败");
        }
        // the provider's stable user id (uid / openid) when the app sends it, else the token
        String key = type + ":" + Js.str(p, "login_name", "");
        if (key.endsWith(":")) {
            key += token;
        }
        for (User u : bySns.values()) {
            if (key.equals(u.thirdToken)) {
                return Js.reply(loggedIn(u, false));
            }
        }
        User u = create("", Js.str(p, "nick", ""));
        u.type = type;
        u.thirdToken = key;
        u.sex = Js.str(p, "sex", "");
        u.birth = Js.str(p, "birth", "");
        u.sign = Js.str(p, "sign", "");
        u.face = Js.str(p, "face", "");
        return Js.reply(loggedIn(u, true));
    }

    private boolean codeOk(String mobile, String code) {
        String sent = sms.get(mobile == null ? "" : mobile);
        return sent != null && sent.equals(code);
    }

    /** SMS login; a number never seen before becomes a new account. */
    StubServer.Reply loginBySms(StubServer.Request req) {
        JsonObject p = Js.params(req);
        String mobile = Js.str(p, "mobile", "");
        String code = Js.str(p, "sms_code", Js.str(p, "smscode", Js.str(p, "smsCode", Js.str(p, "code", ""))));
        if (!codeOk(mobile, code)) {
            return Js.fail(201, "验证码错误");
        }
        sms.remove(mobile);
        User u = byName(mobile);
        boolean first = u == null;
        if (first) {
            u = create(mobile, "");
            u.mobile = mobile;
            u.type = 4;
        }
        return Js.reply(loggedIn(u, first));
    }

    /** Sends (records) a 6-digit code for the number; says whether it is registered / bound already. */
    StubServer.Reply sendCode(StubServer.Request req) {
        JsonObject p = Js.params(req);
        String mobile = Js.str(p, "mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return Js.fail(202, "手机号格式不正确");
        }
        User u = byName(mobile);
        boolean bound = false;
        for (User x : bySns.values()) {
            bound |= mobile.equals(x.mobile);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        // The code is only recorded in sms (mobile to code), where codeOk and a test can read it.
        // No text message reaches the phone, unlike a real SMS code service, which delivers the
        // code to the number. A later request for the same number replaces the earlier code.
        sms.put(mobile, code);
        JsonObject o = Js.ok();
        o.addProperty("isRegistered", u != null ? 1 : 0);
        o.addProperty("isBinded", bound ? 1 : 0);
        return Js.reply(o);
    }

    StubServer.Reply validCode(StubServer.Request req) {
        JsonObject p = Js.params(req);
        JsonObject o = Js.ok();
        o.addProperty("isAvailable", codeOk(Js.str(p, "mobile", ""), Js.str(p, "smsCode", Js.str(p, "sms_code", ""))));
        return Js.reply(o);
    }

    StubServer.Reply registerByMobile(StubServer.Request req) {
        JsonObject p = Js.params(req);
        String mobile = Js.str(p, "registerName", "");
        if (!codeOk(mobile, Js.str(p, "smsCode", ""))) {
            return Js.fail(201, "验证码错误");
        }
        if (byName(mobile) != null) {
            return Js.fail(203, "该手机号已注册");
        }
        if (byNick(Js.str(p, "registerNick", "")) != null) {
            return Js.fail(204, "昵称已被使用");
        }
        sms.remove(mobile);
        User u = create(mobile, Js.str(p, "registerNick", ""));
        u.mobile = mobile;
        u.pwd = Js.str(p, "registerPwd", "");
        JsonObject o = Js.ok();
        o.addProperty("sns_id", u.snsId);
        return Js.reply(o);
    }

    StubServer.Reply registerByMail(StubServer.Request req) {
        JsonObject p = Js.params(req);
        String mail = Js.str(p, "registerName", "");
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Js.fail(205, "邮箱格式不正确");
        }
        if (byName(mail) != null) {
            return Js.fail(203, "该邮箱已注册");
        }
        if (byNick(Js.str(p, "registerNick", "")) != null) {
            return Js.fail(204, "昵称已被使用");
        }
        User u = create(mail, Js.str(p, "registerNick", ""));
        u.email = mail;
        u.pwd = Js.str(p, "registerPwd", "");
        JsonObject o = Js.ok();
        o.addProperty("sns_id", u.snsId);
        return Js.reply(o);
    }

    StubServer.Reply resetPassword(StubServer.Request req) {
        JsonObject p = Js.params(req);
        String mobile = Js.str(p, "resetName", "");
        if (!codeOk(mobile, Js.str(p, "smsCode", ""))) {
            return Js.fail(201, "验证码错误");
        }
        User u = byName(mobile);
        if (u == null) {
            return Js.fail(101, "账号不存在");
        }
        sms.remove(mobile);
        u.pwd = Js.str(p, "resetPassword", "");
        return Js.reply(Js.ok());
    }

    private User formUser(StubServer.Request req, JsonObject p) {
        User u = current(req);
        if (u == null) {
            u = bySns.get(Js.str(p, "snsId", ""));
            if (u != null && !u.snsId.equals(sessions.get(req.query.getOrDefault("sessionId", "")))) {
                u = null;
            }
        }
        return u;
    }

    StubServer.Reply modifyPassword(StubServer.Request req) {
        JsonObject p = Js.params(req);
        User u = formUser(req, p);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        if (u.pwd != null && !u.pwd.equals(Js.str(p, "oldPwd", ""))) {
            return Js.fail(102, "原密码错误");
        }
        u.pwd = Js.str(p, "newPwd", "");
        return Js.reply(Js.ok());
    }

    StubServer.Reply modifySnsUser(StubServer.Request req) {
        JsonObject p = Js.params(req);
        User u = formUser(req, p);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        String nick = Js.str(p, "nick", "");
        if (!nick.isEmpty()) {
            User other = byNick(nick);
            if (other != null && other != u) {
                return Js.fail(204, "昵称已被使用");
            }
            u.nick = nick;
        }
        if (!Js.str(p, "face", "").isEmpty()) {
            u.face = Js.str(p, "face", "");
        }
        if (!Js.str(p, "newPwd", "").isEmpty()) {
            u.pwd = Js.str(p, "newPwd", "");
        }
        return Js.reply(Js.ok());
    }

    StubServer.Reply validMobileAndPassword(StubServer.Request req) {
        JsonObject p = Js.params(req);
        User u = formUser(req, p);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        if (!u.mobile.equals(Js.str(p, "mobile", "")) || u.pwd == null || !u.pwd.equals(Js.str(p, "passWord", ""))) {
            return Js.fail(102, "手机号或密码错误");
        }
        return Js.reply(Js.ok());
    }

    /** Own profile, or another user's with "sns_id". */
    StubServer.Reply getInfo(StubServer.Request req) {
        JsonObject p = Js.params(req);
        User me = current(req);
        String other = Js.str(p, "sns_id", Js.str(p, "snsId", ""));
        User u = other.isEmpty() ? me : bySns.get(other);
        if (u == null) {
            return Js.fail(other.isEmpty() ? 301 : 302, other.isEmpty() ? "请先登录" : "用户不存在");
        }
        JsonObject o = Js.ok();
        for (Map.Entry<String, JsonElement> e : u.profile(this, me).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        Photos photos = Photos.of(s);
        int pics = 0;
        for (Photos.Picture pic : photos.pictures) {
            pics += pic.snsId.equals(u.snsId) ? 1 : 0;
        }
        o.addProperty("picture_count", String.valueOf(pics));
        if (u == me) {
            long since = photos.readAt.getOrDefault(u.snsId, 0L);
            int unread = 0;
            for (JsonObject m : photos.messages.getOrDefault(u.snsId, new java.util.ArrayList<>())) {
                unread += Js.lng(m, "time", 0) > since ? 1 : 0;
            }
            o.addProperty("message_count", String.valueOf(unread));
        }
        return Js.reply(o);
    }

    /** Changes the fields sent; a new mobile needs its SMS code; a login-name change needs the old name. */
    StubServer.Reply setInfo(StubServer.Request req) {
        JsonObject p = Js.params(req);
        User u = current(req);
        if (u == null) {
            return Js.fail(301, "请先登录");
        }
        if (p.has("mobile")) {
            String mobile = Js.str(p, "mobile", "");
            if (!codeOk(mobile, Js.str(p, "sms_code", ""))) {
                return Js.fail(201, "验证码错误");
            }
            User other = byName(mobile);
            if (other != null && other != u) {
                return Js.fail(203, "该手机号已被绑定");
            }
            sms.remove(mobile);
            if (u.name.equals(u.mobile)) {
                u.name = mobile;
            }
            u.mobile = mobile;
        }
        if (p.has("new_sns_name")) {
            if (!u.name.equals(Js.str(p, "old_sns_name", ""))) {
                return Js.fail(303, "原账号不正确");
            }
            String n = Js.str(p, "new_sns_name", "");
            if (byName(n) != null) {
                return Js.fail(203, "账号已存在");
            }
            u.name = n;
        }
        if (p.has("nick")) {
            User other = byNick(Js.str(p, "nick", ""));
            if (other != null && other != u) {
                return Js.fail(204, "昵称已被使用");
            }
            u.nick = Js.str(p, "nick", u.nick);
        }
        if (p.has("email")) {
            u.email = Js.str(p, "email", "");
        }
        if (p.has("sex")) {
            u.sex = Js.str(p, "sex", "");
        }
        if (p.has("birth")) {
            u.birth = Js.str(p, "birth", "");
        }
        if (p.has("city")) {
            u.city = Js.str(p, "city", "");
        }
        if (p.has("sign")) {
            u.sign = Js.str(p, "sign", "");
        }
        if (p.has("face")) {
            u.face = Js.str(p, "face", "");
        }
        if (p.has("background_url")) {
            u.background = Js.str(p, "background_url", "");
        }
        return Js.reply(Js.ok());
    }

    /** Keeps the uploaded picture; the answer is its file name (served under images/sns_user_face/). */
    StubServer.Reply uploadFace(StubServer.Request req) {
        Map<String, Multipart.Part> parts = Multipart.parse(req);
        Multipart.Part img = parts.get("Image");
        if (img == null || img.data.length == 0) {
            return StubServer.Reply.status(400);
        }
        String name = "face_" + System.currentTimeMillis() + "_" + faces.size() + ".jpg";
        faces.put(name, img.data);
        StubServer.Reply r = StubServer.Reply.json(name);
        r.type = "text/plain; charset=utf-8";
        return r;
    }

    StubServer.Reply face(StubServer.Request req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        byte[] b = faces.get(name);
        if (b != null) {
            return StubServer.Reply.bytes("image/jpeg", b);
        }
        return Images.reply(Images.solid(name, 96, 96));
    }

    /** "0" mail sent, "2" no such account. */
    StubServer.Reply retrieveByMail(StubServer.Request req) {
        User u = byName(req.query.getOrDefault("Account", ""));
        StubServer.Reply r = StubServer.Reply.json(u == null || u.email.isEmpty() ? "2" : "0");
        r.type = "text/plain; charset=utf-8";
        return r;
    }

    /** A user as a comment / photo author. */
    static JsonObject author(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("sns_id", u.snsId);
        o.addProperty("user_id", u.userId);
        o.addProperty("nick", u.nick);
        o.addProperty("face", u.face);
        return o;
    }
}
