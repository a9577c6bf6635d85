/* Small endpoints: the version check (against data/version.json), and the statistics the app reports (kept and counted). */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers the update check with "0", or update XML when version.json's code exceeds VersionCode,
 * and stores each statistics query with its path.
 */
final class Misc {

    final List<Map<String, String>> stats = new CopyOnWriteArrayList<>();

    static void register(StubServer s) {
        Misc m = new Misc();
        s.state.put("misc", m);
        s.route("update.weather1.example/weather/CheckUpdate.action", req -> {
            JsonObject v = Js.parse(s.data("version.json")).getAsJsonObject();
            long have = Skins.parse(req.query.get("VersionCode"), 0);
            String body;
            if (have >= Js.lng(v, "code", 0)) {
                body = "0";
            } else {
                body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><supd info=\"" + Js.str(v, "info", "") + "\" version=\""
                        + Js.str(v, "name", "") + "\" code=\"" + Js.lng(v, "code", 0) + "\" url=\"" + Js.str(v, "url", "")
                        + "\" force=\"" + Js.integer(v, "force", 0) + "\"/></update>";
            }
            return Skins.xml(body);
        });
        s.route("rt.stat.weather1.example/*", req -> {
            Map<String, String> q = new ConcurrentHashMap<>(req.query);
            q.put("path", req.path);
            m.stats.add(q);
            return Skins.text("0");
        });
    }
}
