/*
 * WeChat's sign-in API the app calls after the WeChat app hands it a code (api.weixin.qq.com/sns, over https):
 * oauth2/access_token trades the code for a token and the user's openid (a code works once), userinfo gives that
 * user's profile. The same code source always stands for the same WeChat user. Errors answer {"errcode", "errmsg"}.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class WeChat {

    /** access token -> openid. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    static WeChat of(StubServer s) {
        return (WeChat) s.state.computeIfAbsent("wechat", k -> new WeChat());
    }

    static void register(StubServer s) {
        WeChat w = of(s);
        s.route("api.weixin.qq.com/sns/oauth2/access_token", w::accessToken);
        s.route("api.weixin.qq.com/sns/userinfo", w::userInfo);
    }

    private static StubServer.Reply error(int code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", text);
        return StubServer.Reply.json(o.toString());
    }

    StubServer.Reply accessToken(StubServer.Request req) {
        String code = req.query.getOrDefault("code", "");
        if (code.isEmpty() || !"authorization_code".equals(req.query.get("grant_type"))) {
            return error(40029, "invalid code");
        }
        if (!usedCodes.add(code)) {
            return error(40163, "code been used");
        }
        String openid = "o" + Integer.toHexString(code.replaceAll("\\d+$", "").hashCode());
        String token = "wxat" + Long.toHexString(random.nextLong());
        tokens.put(token, openid);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 7200);
        o.addProperty("refresh_token", "wxrt" + Long.toHexString(random.nextLong()));
        o.addProperty("openid", openid);
        o.addProperty("scope", "snsapi_userinfo");
        return StubServer.Reply.json(o.toString());
    }

    StubServer.Reply userInfo(StubServer.Request req) {
        String openid = tokens.get(req.query.getOrDefault("access_token", ""));
        if (openid == null || !openid.equals(req.query.get("openid"))) {
            return error(40001, "invalid credential");
        }
        JsonObject o = new JsonObject();
        o.addProperty("openid", openid);
        o.addProperty("nickname", "微信用户" + openid.substring(1, Math.min(openid.length(), 7)));
        o.addProperty("sex", 1);
        o.addProperty("headimgurl", "http://cdn.weather.example/images/wechat/" + openid + "/0");
        return StubServer.Reply.json(o.toString());
    }
}
