/*
 * The web pages the in-app browser opens (h5 host) and the JS-bridge permission check: each page app (appId)
 * is granted the bridge calls data/webapps.json lists for it; an unknown appId is refused.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class Web {

    final JsonObject data;

    private Web(StubServer s) throws IOException {
        data = Js.parse(s.data("webapps.json")).getAsJsonObject();
    }

    static Web of(StubServer s) {
        return (Web) s.state.computeIfAbsent("web", k -> {
            try {
                return new Web(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        Web w = of(s);
        s.route("h5.weatherapp.example/index/appjs/authbyappid", w::auth);
        s.route("h5.weatherapp.example/app/*", w::page);
    }

    JsonObject app(String appId) {
        for (JsonElement e : data.getAsJsonArray("apps")) {
            if (appId.equals(Js.str(e.getAsJsonObject(), "appId", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    StubServer.Reply auth(StubServer.Request req) {
        JsonObject app = app(Js.str(Js.params(req), "appId", ""));
        if (app == null) {
            return Js.reply(Js.rc(1, "unknown appId"));
        }
        // every bridge group is listed, with the calls granted in it (none for a group the app lacks)
        JsonObject granted = new JsonObject();
        for (String group : new String[]{"JsMojiBase", "JsMojiWeather", "JsMojiDownloadBase", "JsMojiUser", "JsMojiShare", "JsMojiShowPage",
                "JsMojiBarStyle", "JsMojiLocation", "JsMojiClearStorage", "JsMojiPay", "JsMojiSecret"}) {
            granted.add(group, app.has(group) ? app.get(group).deepCopy() : new com.google.gson.JsonArray());
        }
        JsonObject o = Js.ok();
        o.add("result", granted);
        return Js.reply(o);
    }

    /** /app/{appId}.html: a page of that app that asks for its permissions and shows the weather now. */
    StubServer.Reply page(StubServer.Request req) {
        String appId = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".html", "");
        JsonObject app = app(appId);
        if (app == null) {
            return StubServer.Reply.status(404);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Js.str(app, "name", "") + "</title></head><body>"
                + "<h1>" + Js.str(app, "name", "") + "</h1><p id=\"now\"></p><script>"
                + "document.addEventListener('WebViewJavascriptBridgeReady',function(e){var b=e.bridge;b.init(function(){});"
                + "b.callHandler('JsMoji:config',JSON.stringify({appId:'" + appId + "'}),function(r){"
                + "b.callHandler('JsMojiWeather:weatherNow','{}',function(w){document.getElementById('now').textContent=w;});});});"
                + "</script></body></html>";
        StubServer.Reply r = StubServer.Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        return r;
    }
}
