/*
 * Stand-in for the MadHouse ad exchange (cs.madserving.com), a third-party ad partner the ad socket may hand a
 * position to: a bid request for an ad space (adspaceid) is answered with the ad the "madhouse" list of ads.json
 * holds for that space (returncode 200), else returncode 204. Its show/click tracking URLs point back here and
 * each hit is kept. Ads may be added or removed at run time through the list.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsMadHouse {

    static final String HOST = "http://cs.madserving.com";

    /** The ads: {adspaceid, id, title, desc, image, width, height, click_url}. */
    public final List<JsonObject> ads = new CopyOnWriteArrayList<>();
    /** The tracking hits: "show:ID" or "click:ID", in order. */
    public final List<String> tracked = new CopyOnWriteArrayList<>();

    private AdsMadHouse(StubServer s) {
        JsonObject config = Ads.of(s).config;
        if (config.has("madhouse")) {
            for (JsonElement e : config.getAsJsonArray("madhouse")) {
                ads.add(e.getAsJsonObject());
            }
        }
    }

    public static AdsMadHouse of(StubServer s) {
        return (AdsMadHouse) s.state.computeIfAbsent("madhouse", k -> new AdsMadHouse(s));
    }

    static void register(StubServer s) {
        AdsMadHouse m = of(s);
        s.route("cs.madserving.com/client/bidrequest", m::bid);
        s.route("cs.madserving.com/client/track", m::track);
    }

    StubServer.Reply bid(StubServer.Request req) {
        String space = Js.str(Js.params(req), "adspaceid", "");
        JsonObject answer = new JsonObject();
        answer.addProperty("returncode", 204);
        for (JsonObject ad : ads) {
            if (space.equals(Js.str(ad, "adspaceid", ""))) {
                long id = Js.lng(ad, "id", 0);
                answer.addProperty("returncode", 200);
                answer.addProperty("imgurl", Js.str(ad, "image", ""));
                answer.addProperty("displaytitle", Js.str(ad, "title", ""));
                answer.addProperty("displaytext", Js.str(ad, "desc", ""));
                answer.addProperty("adwidth", Js.integer(ad, "width", 640));
                answer.addProperty("adheight", Js.integer(ad, "height", 200));
                answer.addProperty("clickurl", Js.str(ad, "click_url", ""));
                JsonArray shows = new JsonArray();
                shows.add(HOST + "/client/track?e=show&id=" + id);
                answer.add("imgtracking", shows);
                JsonArray clicks = new JsonArray();
                clicks.add(HOST + "/client/track?e=click&id=" + id);
                answer.add("thclkurl", clicks);
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.add(space, answer);
        return Js.reply(o);
    }

    StubServer.Reply track(StubServer.Request req) {
        JsonObject p = Js.params(req);
        tracked.add(Js.str(p, "e", "") + ":" + Js.str(p, "id", ""));
        return Js.reply(Js.ok());
    }
}
