/* JSON helpers of the stub server (Gson; org.json is Android's and not usable outside the test sandbox). */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class Js {

    static final Gson GSON = new Gson();

    private Js() {
    }

    /** The request body as a JSON object (empty when the body is no JSON object). */
    static JsonObject body(StubServer.Request req) {
        try {
            JsonElement e = JsonParser.parseString(req.bodyText());
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (Exception ignored) {
        }
        return new JsonObject();
    }

    /**
     * The parameters of a request: the "params" object of a {"common","params"} body, or the body itself, with the
     * query / form fields added where the body has no such key.
     */
    static JsonObject params(StubServer.Request req) {
        JsonObject b = body(req);
        JsonObject p = b.has("params") && b.get("params").isJsonObject() ? b.getAsJsonObject("params") : b;
        for (Map.Entry<String, String> e : req.query.entrySet()) {
            if (!p.has(e.getKey())) {
                p.addProperty(e.getKey(), e.getValue());
            }
        }
        return p;
    }

    /** The "common" object of a {"common","params"} body (identifier, uid, snsid, sid ...), or the query fields. */
    static JsonObject common(StubServer.Request req) {
        JsonObject b = body(req);
        JsonObject c = b.has("common") && b.get("common").isJsonObject() ? b.getAsJsonObject("common") : new JsonObject();
        for (Map.Entry<String, String> e : req.query.entrySet()) {
            if (!c.has(e.getKey())) {
                c.addProperty(e.getKey(), e.getValue());
            }
        }
        return c;
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key, double def) {
        try {
            String s = str(o, key, null);
            return s == null || s.isEmpty() ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long lng(JsonObject o, String key, long def) {
        return (long) num(o, key, def);
    }

    static int integer(JsonObject o, String key, int def) {
        return (int) num(o, key, def);
    }

    /** A reply {"rc":{"c":0,"p":""}} to add the payload to. */
    static JsonObject ok() {
        return rc(0, "");
    }

    static JsonObject rc(int code, String msg) {
        JsonObject o = new JsonObject();
        JsonObject rc = new JsonObject();
        rc.addProperty("c", code);
        rc.addProperty("p", msg);
        o.add("rc", rc);
        return o;
    }

    static StubServer.Reply reply(JsonElement o) {
        return StubServer.Reply.json(o.toString());
    }

    static StubServer.Reply fail(int code, String msg) {
        return reply(rc(code, msg));
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static JsonElement parse(String text) {
        return JsonParser.parseString(text);
    }
}
