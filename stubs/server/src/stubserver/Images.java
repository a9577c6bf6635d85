/* Small PNG images drawn by the stub server (photos, icons, radar frames); a plain PNG writer, no AWT. */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Encodes pixels as an 8-bit RGBA PNG in memory: png writes each row unfiltered (filter byte 0),
 * deflates the raster into one IDAT chunk, and chunk frames IHDR, IDAT and IEND with a big-endian
 * length and CRC-32.
 */
final class Images {

    private Images() {
    }

    /** A w x h RGBA PNG from a pixel function (argb ints, row by row). */
    interface Pixels {
        int argb(int x, int y);
    }

    static byte[] png(int w, int h, Pixels p) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = p.argb(x, y);
                    raw.write((c >> 16) & 0xff);
                    raw.write((c >> 8) & 0xff);
                    raw.write(c & 0xff);
                    // The top byte of the argb int is alpha and goes last, matching colour type 6
                    // (RGBA) set in IHDR.
                    raw.write((c >>> 24) & 0xff);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) {
                int n = d.deflate(buf);
                z.write(buf, 0, n);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 6, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One solid colour picked from the name (so each picture / icon has its own), with a darker frame. */
    static byte[] solid(String name, int w, int h) {
        int hash = name.hashCode();
        float hue = ((hash & 0x7fffffff) % 360) / 360f;
        int c = hsv(hue, 0.45f, 0.85f);
        int frame = hsv(hue, 0.6f, 0.55f);
        int b = Math.max(1, Math.min(w, h) / 16);
        return png(w, h, (x, y) -> (x < b || y < b || x >= w - b || y >= h - b) ? frame : c);
    }

    static int hsv(float h, float s, float v) {
        int i = (int) (h * 6) % 6;
        float f = h * 6 - (int) (h * 6);
        float p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s);
        float r, g, bl;
        switch (i) {
            case 0: r = v; g = t; bl = p; break;
            case 1: r = q; g = v; bl = p; break;
            case 2: r = p; g = v; bl = t; break;
            case 3: r = p; g = q; bl = v; break;
            case 4: r = t; g = p; bl = v; break;
            default: r = v; g = p; bl = q; break;
        }
        return 0xff000000 | ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (bl * 255);
    }

    private static void writeInt(ByteArrayOutputStream o, int v) {
        o.write(v >>> 24);
        o.write(v >>> 16);
        o.write(v >>> 8);
        o.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    static StubServer.Reply reply(byte[] png) {
        return StubServer.Reply.bytes("image/png", png);
    }
}
