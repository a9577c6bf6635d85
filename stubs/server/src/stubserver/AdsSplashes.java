/*
 * The push splashes (start-up pictures) the weather answers list in their SplashList, and their pictures. The list
 * starts from the "splashes" of ads.json (none by default); splashes may be added or removed at run time. Each
 * picture's URL names the md5 of its bytes, as the app checks a download against it.
 */
package stubserver;

import com.dradenix.weather.bean.protobuf.MojiWeather.Weather;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsSplashes {

    /** The splashes: {id, name, url, duration (ms), priority, show_times, ratio, start, end (ms; 0 = open-ended)}. */
    public final List<JsonObject> splashes = new CopyOnWriteArrayList<>();
    private final long created = System.currentTimeMillis();

    private AdsSplashes(StubServer s) {
        JsonObject config = Ads.of(s).config;
        if (config.has("splashes")) {
            for (JsonElement e : config.getAsJsonArray("splashes")) {
                splashes.add(e.getAsJsonObject());
            }
        }
    }

    public static AdsSplashes of(StubServer s) {
        return (AdsSplashes) s.state.computeIfAbsent("splashes", k -> new AdsSplashes(s));
    }

    static void register(StubServer s) {
        s.route("cdn.weather.example/images/splash/*", of(s)::picture);
    }

    private static byte[] picture(long id) {
        return Images.solid("splash-" + id, 360, 640);
    }

    /** The URL of a splash's picture: its id and the md5 of its bytes, then the click area ratio. */
    public static String pictureUrl(long id, int ratio) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(picture(id));
            return WeatherPb.DOMAIN + "/images/splash/" + id + "_" + String.format("%032x", new BigInteger(1, md5)) + ".png?ratio=" + ratio;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    StubServer.Reply picture(StubServer.Request req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        for (JsonObject sp : splashes) {
            if (name.startsWith(Js.lng(sp, "id", 0) + "_")) {
                return Images.reply(picture(Js.lng(sp, "id", 0)));
            }
        }
        return StubServer.Reply.status(404);
    }

    /** The SplashList of the weather answers; updatetime is the newest "updated" (ms) of a splash, else the server's start. */
    Weather.SplashList list() {
        long now = System.currentTimeMillis();
        Weather.SplashList.Builder b = Weather.SplashList.newBuilder().setUpdatetime(created);
        for (JsonObject sp : splashes) {
            long id = Js.lng(sp, "id", 0);
            long end = Js.lng(sp, "end", 0) == 0 ? now + 7 * 86_400_000L : Js.lng(sp, "end", 0);
            b.setUpdatetime(Math.max(b.getUpdatetime(), Js.lng(sp, "updated", 0)));
            b.addSplash(Weather.SplashList.Splash.newBuilder().setId(id).setName(Js.str(sp, "name", ""))
                    .setUrl(Js.str(sp, "url", "")).setDuration(Js.integer(sp, "duration", 3000))
                    .setPriority(Js.integer(sp, "priority", 0)).setShowTimes(Js.integer(sp, "show_times", 0))
                    .setTimeStart(Js.lng(sp, "start", 0)).setTimeEnd(end).setType(0)
                    .setImage(Weather.Image.newBuilder().setImage(pictureUrl(id, Js.integer(sp, "ratio", 70)))
                            .setWidth(360).setHeight(640)));
        }
        return b.build();
    }
}
