package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The content files of stubs/server/data, and the audio the stand-in makes for the app to play.
 */
public final class DataFiles {
    private DataFiles() {
    }

    /** stubs/server/data, or the folder named by the system property "stubs.data". */
    public static File dir() {
        String dir = System.getProperty("stubs.data");
        if (dir != null) return new File(dir);
        File here = new File("stubs/server/data");
        return here.isDirectory() ? here : new File(System.getProperty("user.dir"), "stubs/server/data");
    }

    public static JSONObject object(String name) throws JSONException {
        return new JSONObject(read(name));
    }

    public static JSONArray array(String name) throws JSONException {
        return new JSONArray(read(name));
    }

    private static String read(String name) {
        try {
            return new String(Files.readAllBytes(new File(dir(), name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stub data file missing: " + name, e);
        }
    }

    /**
     * Audio under /files/audio/<name>.wav that nobody uploaded: a short tone made from the name, so
     * each lesson file sounds different (a placeholder, not a recording).
     */
    static byte[] generated(String name) {
        if (!name.startsWith("audio/")) return null;
        int tone = 300 + Math.abs(name.hashCode() % 400);
        return wav(tone, 0.6);
    }

    /** 8 kHz, 8-bit mono PCM WAV of a sine tone (0 = silence). */
    public static byte[] wav(int toneHz, double seconds) {
        int rate = 8000;
        int n = (int) (rate * seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + n);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, n);
        for (int i = 0; i < n; i++) {
            out.write(128 + (toneHz == 0 ? 0 : (int) (60 * Math.sin(2 * Math.PI * toneHz * i / rate))));
        }
        return out.toByteArray();
    }

    static String contentType(String path) {
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".mp3")) return "audio/mpeg";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }
}
