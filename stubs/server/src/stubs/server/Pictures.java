package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The pictures the stand-in hands out (covers, icons, backgrounds, a QR code): small plain PNGs
 * it makes itself and serves under /files/img/, placeholders for the real service's artwork.
 */
final class Pictures {
    private Pictures() {
    }

    /** Serves a [w]x[h] picture of colour [rgb] as /files/img/<name>.png and returns its URL. */
    static String url(StubServer server, String name, int rgb, int w, int h) {
        String file = "img/" + name + ".png";
        if (server.file(file) == null) server.putFile(file, png(rgb, w, h, null));
        return server.origin() + "/files/" + file;
    }

    /** A square picture whose dark modules follow the bits of [text] (a stand-in for a QR code). */
    static String code(StubServer server, String name, String text) {
        String file = "img/" + name + ".png";
        server.putFile(file, png(0xFFFFFF, 21 * 4, 21 * 4, text.getBytes(StandardCharsets.UTF_8)));
        return server.origin() + "/files/" + file;
    }

    /** An 8-bit RGB PNG: a plain fill, or with [bits] a 21x21 grid of 4-px modules. */
    static byte[] png(int rgb, int w, int h, byte[] bits) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = rgb;
                if (bits != null) {
                    int m = (y / 4) * 21 + x / 4;
                    int b = bits[m / 8 % bits.length] >> (m % 8) & 1;
                    c = b == 1 ? 0x000000 : 0xFFFFFF;
                }
                raw.write(c >> 16 & 0xFF);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write('P');
        out.write('N');
        out.write('G');
        out.write(0x0D);
        out.write(0x0A);
        out.write(0x1A);
        out.write(0x0A);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, w);
        int32(ihdr, h);
        ihdr.write(8);
        ihdr.write(2);
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }
}
