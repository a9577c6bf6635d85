/*
 * Stand-in for the ad service's socket (adlaunch.weatherapp.example:8080): reads framed AdRequests (a 5-byte
 * header whose bytes 1..4 are the big-endian body length, then the protobuf body) and answers each with an
 * AdResponse framed the same way, built per requested position from the "socket" ads of ads.json (none for
 * a position means AD_UNAVAILABLE). Ads may be added or removed at run time through the "socket" list.
 */
package stubserver;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.launchserver.AdCommonInterface.AdPosition;
import com.dradenix.launchserver.AdCommonInterface.AdPositionStat;
import com.dradenix.launchserver.AdCommonInterface.AdRequest;
import com.dradenix.launchserver.AdCommonInterface.AdResponse;
import com.dradenix.launchserver.AdCommonInterface.ImageInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdSocket {

    /** The ads the socket serves: {position, id, title, desc, image, click_url, skip, show_type, show_time (ms), partner, start, end (ms)}. */
    public final List<JsonObject> ads = new CopyOnWriteArrayList<>();
    /** The requests received, in order. */
    public final List<AdRequest> requests = new CopyOnWriteArrayList<>();
    private final StubServer s;

    private AdSocket(StubServer s) {
        this.s = s;
        JsonObject config = Ads.of(s).config;
        if (config.has("socket")) {
            for (JsonElement e : config.getAsJsonArray("socket")) {
                ads.add(e.getAsJsonObject());
            }
        }
    }

    public static AdSocket of(StubServer s) {
        return (AdSocket) s.state.computeIfAbsent("adsocket", k -> new AdSocket(s));
    }

    static void start(StubServer s) throws IOException {
        AdSocket a = of(s);
        s.route("cdn.weather.example/images/ad/*", a::picture);
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), Integer.getInteger("stub.adport", 8080)));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket c = server.accept();
                    Thread r = new Thread(() -> a.serve(c), "stub-ad-socket");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-ad-accept");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket c) {
        try (Socket socket = c) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] header = new byte[5];
                in.readFully(header);
                // Byte 0 of the header is read but never checked, and the reply leaves its own
                // byte 0 at zero. Only bytes 1..4 give the length. For example, 00 00 00 01 2C
                // gives 300.
                int length = ((header[1] & 0xff) << 24) | ((header[2] & 0xff) << 16) | ((header[3] & 0xff) << 8) | (header[4] & 0xff);
                byte[] body = new byte[length];
                in.readFully(body);
                AdRequest req = AdRequest.parseFrom(body);
                requests.add(req);
                byte[] answer = answer(req).toByteArray();
                byte[] frame = new byte[5 + answer.length];
                for (int i = 1; i < 5; i++) {
                    frame[i] = (byte) (answer.length >>> (8 * (4 - i)));
                }
                System.arraycopy(answer, 0, frame, 5, answer.length);
                synchronized (out) {
                    out.write(frame);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** An ad's picture, of the size the ad gives (a banner's, 720x160, when it gives none). */
    StubServer.Reply picture(StubServer.Request req) {
        int w = 720;
        int h = 160;
        for (JsonObject ad : ads) {
            if (Js.str(ad, "image", "").endsWith(req.path) && ad.has("width")) {
                w = Js.integer(ad, "width", w);
                h = Js.integer(ad, "height", h);
            }
        }
        return Images.reply(Images.solid(req.path.substring(req.path.lastIndexOf('/') + 1), w, h));
    }

    /** The ads of a position showing now, not among the ids the app says it already holds. */
    private List<JsonObject> adsAt(AdPosition pos, AdRequest req) {
        List<JsonObject> found = new CopyOnWriteArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject ad : ads) {
            if (pos.name().equals(Js.str(ad, "position", ""))
                    && Js.lng(ad, "start", 0) <= now && (Js.lng(ad, "end", 0) == 0 || now < Js.lng(ad, "end", 0))
                    && !req.getExsitedAdIdsList().contains(Js.lng(ad, "id", 0))) {
                found.add(ad);
            }
        }
        return found;
    }

    private static ImageInfo image(JsonObject ad, String key) {
        return ImageInfo.newBuilder().setImageId(Js.lng(ad, "id", 0)).setImageUrl(Js.str(ad, key, ""))
                .setWidth(Js.integer(ad, "width", 720)).setHeight(Js.integer(ad, "height", 1280)).build();
    }

    AdResponse answer(AdRequest req) throws IOException {
        AdResponse.Builder r = AdResponse.newBuilder().setSessionId(req.getSessionId())
                .setStat(AdCommonInterface.ResponseStat.RESPONSE_OK);
        switch (req.getType()) {
            case SPLASH: {
                AdCommonInterface.AdSplashDetail.Builder d = AdCommonInterface.AdSplashDetail.newBuilder();
                List<JsonObject> found = adsAt(AdPosition.POS_SPLASH, req);
                d.setPosStat(found.isEmpty() ? AdPositionStat.AD_UNAVAILABLE : AdPositionStat.AD_SELF_PRIORITY).setIsLoadPic(true);
                // type 1 marks the one to show next: the first not shown today (last_ad_ids), else the first
                JsonObject next = null;
                for (JsonObject ad : found) {
                    if (next == null && !req.getLastAdIdsList().contains(Js.lng(ad, "id", 0))) {
                        next = ad;
                    }
                }
                // If every found ad is already in last_ad_ids, the first found ad is marked as
                // next. When none are found, no ad is marked.
                next = next == null && !found.isEmpty() ? found.get(0) : next;
                long now = System.currentTimeMillis();
                for (JsonObject ad : found) {
                    // start and end are kept in millis (0 = open-ended) and sent in seconds
                    long end = Js.lng(ad, "end", 0) == 0 ? now + 7 * 86_400_000L : Js.lng(ad, "end", 0);
                    d.addAdSplashDescription(AdCommonInterface.AdSplashDescription.newBuilder().setAdId(Js.lng(ad, "id", 0))
                            .setShowType(AdCommonInterface.AdShowType.valueOf(Js.str(ad, "show_type", "SPLASH_IMAGE")))
                            .setShowTime(Js.integer(ad, "show_time", 3000))
                            .setClickUrl(Js.str(ad, "click_url", "")).setImageInfo(image(ad, "image"))
                            .setStartTime(Js.lng(ad, "start", 0) / 1000).setEndTime(end / 1000).setType(ad == next ? 1 : 0)
                            .setNetType(AdCommonInterface.NetTypeDownload.ALL_NETTYPE).build());
                }
                r.setAdSplashDetail(d);
                break;
            }
            case RESOURCE_IMAGE: {
                // the image is one of the ads' images, served by the image endpoints by its name
                for (JsonObject ad : ads) {
                    // Each matching ad sets the same generated 720x1280 picture, made from the
                    // name and not from the ad's own size. When no ad matches, base64Img stays
                    // unset.
                    if (Js.str(ad, "image", "").endsWith("/" + req.getImageName()) || Js.str(ad, "image", "").equals(req.getImageName())) {
                        r.setBase64Img(ByteString.copyFrom(Images.solid(req.getImageName(), 720, 1280)));
                    }
                }
                break;
            }
            case BGAVATAR:
            case TAB_TYPE:
            case OTHERS_TYPE:
            default:
                for (AdPosition pos : req.getPositionList()) {
                    List<JsonObject> found = adsAt(pos, req);
                    if (pos == AdPosition.POS_WEATHER_BACKGROUND) {
                        AdCommonInterface.AdBackgroundDetail.Builder d = AdCommonInterface.AdBackgroundDetail.newBuilder()
                                .setPosStat(found.isEmpty() ? AdPositionStat.AD_UNAVAILABLE : AdPositionStat.AD_SELF_PRIORITY);
                        if (!found.isEmpty()) {
                            JsonObject ad = found.get(0);
                            d.setAdBackgroundDescription(AdCommonInterface.AdBackgroundDescription.newBuilder().setAdId(Js.lng(ad, "id", 0))
                                    .setImageInfo(image(ad, "image")).setBlurImageInfo(image(ad, "blur_image"))
                                    .setNetType(AdCommonInterface.NetTypeDownload.ALL_NETTYPE));
                        }
                        r.setAdBackGroundDetail(d);
                    } else if (pos == AdPosition.POS_DRESS_ASSISTANT) {
                        // The dress-assistant, discourse-card and tab positions always answer
                        // AD_UNAVAILABLE here, whatever ads.json holds for them.
                        r.setAsAvatarDetail(AdCommonInterface.AdAvatarDetail.newBuilder().setPosStat(AdPositionStat.AD_UNAVAILABLE));
                    } else if (pos == AdPosition.POS_DISCOURSE_DARD) {
                        r.setAdDiscourseCardDetail(AdCommonInterface.AdDiscourseCardDetail.newBuilder().setPosStat(AdPositionStat.AD_UNAVAILABLE));
                    } else if (pos == AdPosition.POS_TAB_PAGE) {
                        r.setAdTabDetail(AdCommonInterface.AdTabDetail.newBuilder().setPositionId(pos).setPosStat(AdPositionStat.AD_UNAVAILABLE));
                    } else {
                        r.addAdUtilDetail(utilDetail(pos, found));
                    }
                }
        }
        return r.build();
    }

    /** A banner's click: how it opens (open_type 0 = by its skip type, 1 = as a feed ...), the SDK kind and the URL. */
    private static String click(JsonObject ad) {
        JsonObject c = new JsonObject();
        c.addProperty("open_type", Js.integer(ad, "open_type", 0));
        c.addProperty("sdk_type", Js.integer(ad, "sdk_type", 0));
        c.addProperty("url", Js.str(ad, "click_url", ""));
        return c.toString();
    }

    private static AdCommonInterface.AdUtilDetail utilDetail(AdPosition pos, List<JsonObject> found) {
        AdCommonInterface.AdUtilDetail.Builder d = AdCommonInterface.AdUtilDetail.newBuilder().setPositionId(pos);
        if (found.isEmpty()) {
            return d.setPosStat(AdPositionStat.AD_UNAVAILABLE).build();
        }
        // Only the first ad found for a position is sent, so any later ads for that position are
        // dropped.
        JsonObject ad = found.get(0);
        if (ad.has("partner")) {
            // a third-party partner serves this position through its SDK
            return d.setPosStat(AdPositionStat.AD_THIRD_SDK_PRIORITY).setController(AdCommonInterface.ThirdAdControl.newBuilder()
                    .setAdPosition(pos).setPartener(AdCommonInterface.AdPartener.valueOf(Js.str(ad, "partner", "PARTENER_NONE")))
                    .setPartenerId(Js.str(ad, "partner_id", "")).setAppId(Js.str(ad, "app_id", "")).setAdId(Js.lng(ad, "id", 0))
                    .setShowType(AdCommonInterface.AdShowType.valueOf(Js.str(ad, "show_type", "UTIL_IMAGE_WORDS")))).build();
        }
        AdCommonInterface.AdUtilDescription.Builder u = AdCommonInterface.AdUtilDescription.newBuilder().setPosition(pos)
                .setAdId(Js.lng(ad, "id", 0)).setIsShowAdSign(true).setPositionName(pos.name())
                .setShowType(AdCommonInterface.AdShowType.valueOf(Js.str(ad, "show_type", "UTIL_IMAGE_WORDS")))
                .setSkipType(AdCommonInterface.SkipType.valueOf(Js.str(ad, "skip", "SKIPIN")))
                .setClickUrl(click(ad)).setCloseType(AdCommonInterface.CloseType.CLOSE_WHILE_AD)
                .setTitle(Js.str(ad, "title", "")).setAdUtilDescription(Js.str(ad, "desc", ""));
        if (ad.has("image")) {
            u.setImageInfo(image(ad, "image"));
        }
        if (ad.has("icon")) {
            u.setIconInfo(AdCommonInterface.IconInfo.newBuilder().setIconId(Js.lng(ad, "id", 0)).setIconUrl(Js.str(ad, "icon", "")));
        }
        return d.setPosStat(AdPositionStat.AD_SELF_PRIORITY).setAdUtilDescription(u).build();
    }
}
