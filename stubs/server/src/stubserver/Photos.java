/* Photos ("live view") the users posted: upload, timelines, detail, comments, likes, reports. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class Photos {

    final List<JsonObject> pictures = new CopyOnWriteArrayList<>();

    static Photos of(StubServer s) {
        return (Photos) s.state.computeIfAbsent("photos", k -> new Photos());
    }

    static void register(StubServer s) {
        of(s);
    }

    JsonObject mostPraised() {
        JsonObject best = null;
        for (JsonObject p : pictures) {
            if (best == null || Js.integer(p, "praise_num", 0) > Js.integer(best, "praise_num", 0)) {
                best = p;
            }
        }
        return best;
    }
}
