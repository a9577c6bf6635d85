/*
 * The voice pack the weather broadcast and the voice alarm clock read from (domain 1 of the weather answer, "$1").
 * The app asks for each clip by its name ("f_"/"m_" first for the female/male voice); a clip the pack has is answered
 * as silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) as long as what it speaks: a second, and a quarter second
 * more for each character. What a clip speaks comes from data/voice.json, the city clips speak the city's name, the
 * weather clips the condition's name, the number clips their number. Any other name is not in the pack (404).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class VoicePack {

    private static final Pattern TIME = Pattern.compile("(.+)_(zh|hk|tw)_1");
    private static final Pattern NUMBERED = Pattern.compile("(city|w|t|bg)_(-?\\d+)");

    final JsonObject words;
    private final StubServer s;

    private VoicePack(StubServer s) throws IOException {
        this.s = s;
        words = Js.parse(s.data("voice.json")).getAsJsonObject();
    }

    static VoicePack of(StubServer s) {
        return (VoicePack) s.state.computeIfAbsent("voicePack", k -> {
            try {
                return new VoicePack(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** What the named clip (without voice prefix and ".mp3") speaks, or null when the pack has no such clip. */
    String speaks(String name) {
        Matcher m = NUMBERED.matcher(name);
        if (m.matches()) {
            int n = Integer.parseInt(m.group(2));
            switch (m.group(1)) {
            case "city":
                Cities.City c = Cities.of(s).byId(n);
                return c == null ? null : c.name;
            case "w":
                String w = WeatherModel.of(s).conditionName(n, false);
                return w.isEmpty() ? null : w;
            case "t":
                return n < 0 ? words.get("minus").getAsString() + (-n) : String.valueOf(n);
            default:
                return words.get("background").getAsString();
            }
        }
        m = TIME.matcher(name);
        if (m.matches()) {
            if (m.group(1).matches("\\d{1,2}") && Integer.parseInt(m.group(1)) < 60) {
                return m.group(1);
            }
            return Js.str(words.getAsJsonObject("time"), m.group(1), null);
        }
        return Js.str(words.getAsJsonObject("clips"), name, null);
    }

    StubServer.Reply clip(StubServer.Request req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        if (!name.endsWith(".mp3")) {
            return StubServer.Reply.status(404);
        }
        name = name.substring(0, name.length() - 4).replaceFirst("^[fm]_", "");
        String text = speaks(name);
        if (text == null) {
            return StubServer.Reply.status(404);
        }
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        int frames = 38 + 10 * text.codePointCount(0, text.length());
        byte[] clip = new byte[frame.length * frames];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(frame, 0, clip, i * frame.length, frame.length);
        }
        return StubServer.Reply.bytes("audio/mpeg", clip);
    }
}
