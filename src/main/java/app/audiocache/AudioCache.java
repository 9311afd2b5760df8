/*
 * Keeps remote audio on local storage and hands out a playable URI for a URL, streaming from the
 * network while a copy downloads in the background. One shared instance indexes the audio_cache
 * folder when it is built. resolve looks a URL up either by its md5 name there or, when given an
 * existing folder, by the URL's last path segment. A miss starts download or prefetch, which write
 * to a .temp file through an asynchronous OkHttp call, resume with a Range header and rename the
 * file into place on success. pendingUrls holds the temp paths in flight, and its lock also guards
 * resolve's reads and prefetch's writes of cachedFiles.
 */
package app.audiocache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.common.AppUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AudioCache {

    /**
     * Single shared instance created by getInstance; its context comes from the first caller.
     */
    public static AudioCache instance;

    /**
     * Maps an md5 file name to its finished file in cacheDir; filled from disk by the constructor
     * and by successful prefetch calls, but not by download.
     */
    public HashMap<String, File> cachedFiles = new HashMap<>();
    /**
     * Absolute paths of the .temp files being fetched; an entry is added before a request starts
     * and removed by the response and failure paths, so a later call can retry.
     */
    public HashSet<String> pendingUrls = new HashSet<>();

    public Context context;
    /**
     * Shared by every instance and built once, with 10 s connect, read and write timeouts.
     */
    public static OkHttpClient httpClient;
    public File cacheDir;

    public AudioCache(Context context) {
        this.context = context;
        // The cache folder is audio_cache under the app-specific external files directory.
        this.cacheDir = new File(this.context.getExternalFilesDir(null), "audio_cache");
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdir();
        }

        // Indexes what earlier runs left: each finished file is keyed by its own name, which for
        // prefetched audio is the md5 of its URL.
        File[] files = this.cacheDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File f = files[i];

            // leftovers of interrupted downloads
            if (f.getName().endsWith(".temp")) {
                // Partial files in this folder are deleted when the cache is built, so prefetch
                // only resumes a .temp file left earlier in the same run.
                f.delete();
                continue;
            }
            String parts = f.getName();
            this.cachedFiles.put(parts, f);
        }
    }

    /**
     * Builds the instance on the first call; later calls ignore their context and return the same
     * object.
     */
    public static AudioCache getInstance(Context context) {
        if (instance == null) {
            instance = new AudioCache(context);

            if (httpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
                builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
                builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
                httpClient = builder.build();
            }
        }

        return instance;
    }

    /**
     * Fetches url into the given target unless url is empty, the target already exists or the same
     * temp file is already in flight. Bytes go to the target's name plus .temp in the same folder,
     * and the file is renamed to the target only after the whole body is written, so a target
     * written here appears only when complete. The request runs asynchronously, this method
     * returns at once, and cachedFiles is left unchanged.
     */
    public void download(final File target, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (target.exists()) {
            return;
        }

        File parent = target.getParentFile();
        String name = target.getName();
        final File tempFile = new File(parent, name + ".temp");

        // The check and the add share one lock, so two callers cannot both start the same file.
        synchronized (pendingUrls) {
            if (pendingUrls.contains(tempFile.getAbsolutePath())) {
                return;
            }

            pendingUrls.add(tempFile.getAbsolutePath());
        }

        FileOutputStream opened = null;
        try {
            // Append mode keeps the bytes of an earlier failed attempt; opening creates the file,
            // so its length is the resume offset.
            final FileOutputStream out = new FileOutputStream(tempFile, true);
            opened = out;

            long pos = 0;
            if (tempFile.exists()) {
                pos = tempFile.length();
            }
            Request.Builder builder = new Request.Builder();
            // resume a partial download
            if (pos > 0) {
                // Example: with 4096 bytes kept, the header is bytes=4096-, asking only for the
                // rest.
                builder.header("Range", "bytes=" + pos + "-");
            }
            builder.url(url);
            Request request = builder.build();
            Call call = httpClient.newCall(request);

            // Both callbacks run on an OkHttp worker thread, hence the locking around pendingUrls.
            Callback callback = new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    abandon(out, tempFile);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An error answer is no audio: nothing is written and a later call retries.
                    if (!response.isSuccessful()) {
                        response.close();
                        out.close();
                        synchronized (pendingUrls) {
                            pendingUrls.remove(tempFile.getAbsolutePath());
                        }
                        return;
                    }
                    // A server that ignores Range sends the whole file (200, not 206): the bytes
                    // kept from an earlier attempt are dropped so they are not written twice.
                    if (response.code() != 206) {
                        out.getChannel().truncate(0);
                    }
                    try {
                        InputStream in = response.body().byteStream();
                        byte[] buffer = new byte[8192];
                        int count;
                        // Copies in 8 KiB chunks, appending after any kept bytes when the answer
                        // was 206.
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } catch (IOException e) {
                        response.close();
                        // A read failure keeps the partial .temp file, so the next call resumes
                        // from its length.
                        abandon(out, tempFile);
                        throw e;
                    }
                    response.close();
                    out.close();
                    // When the rename fails, the temp file is deleted and the next attempt starts
                    // from byte zero.
                    if (!tempFile.renameTo(target)) {
                        tempFile.delete();
                    }
                    synchronized (pendingUrls) {
                        pendingUrls.remove(tempFile.getAbsolutePath());
                    }
                }
            };
           call.enqueue(callback);
        } catch (Exception e) {
            // Setup errors, such as a URL the request builder rejects or a file that cannot be
            // opened, release the stream and the pending entry.
            abandon(opened, tempFile);
        }
    }

    /**
     * Same transfer as download, but the target is cacheDir/md5(url), and a finished file is also
     * recorded in cachedFiles so resolve finds it without checking the disk.
     */
    public void prefetch(final String url) {
        final String fileName = AppUtils2.md5(url);
        // Without a hash there is no name to cache under, so nothing is fetched.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        final File target = new File(this.cacheDir, fileName);
        if (target.exists()) {
            return;
        }

        final File tempFile = new File(this.cacheDir, fileName + ".temp");

        synchronized (pendingUrls) {
            if (pendingUrls.contains(tempFile.getAbsolutePath())) {
                return;
            }

            pendingUrls.add(tempFile.getAbsolutePath());
        }

        FileOutputStream opened = null;
        try {
            final FileOutputStream out = new FileOutputStream(tempFile, true);
            opened = out;

            long pos = 0;
            if (tempFile.exists()) {
                pos = tempFile.length();
            }
            Request.Builder builder = new Request.Builder();
            // resume a partial download
            if (pos > 0) {
                builder.header("Range", "bytes=" + pos + "-");
            }
            builder.url(url);
            Request request = builder.build();
            Call call = httpClient.newCall(request);

            Callback callback = new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    abandon(out, tempFile);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An error answer is no audio: nothing is written and a later call retries.
                    if (!response.isSuccessful()) {
                        response.close();
                        out.close();
                        synchronized (pendingUrls) {
                            pendingUrls.remove(tempFile.getAbsolutePath());
                        }
                        return;
                    }
                    // A server that ignores Range sends the whole file (200, not 206): the bytes
                    // kept from an earlier attempt are dropped so they are not written twice.
                    if (response.code() != 206) {
                        out.getChannel().truncate(0);
                    }
                    try {
                        InputStream in = response.body().byteStream();
                        byte[] buffer = new byte[8192];
                        int count = 0;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } catch (IOException e) {
                        response.close();
                        abandon(out, tempFile);
                        throw e;
                    }
                    response.close();
                    out.close();
                    // Clearing the pending entry and indexing the file happen under the same lock
                    // as resolve's lookup, so resolve sees both changes together.
                    boolean success = tempFile.renameTo(target);
                    synchronized (pendingUrls) {
                        pendingUrls.remove(tempFile.getAbsolutePath());
                        if (success)
                            cachedFiles.put(fileName, target);
                        else
                            tempFile.delete();
                    }
                }
            };
            call.enqueue(callback);
        } catch (Exception e) {
            abandon(opened, tempFile);
        }
    }

    /**
     * Returns a URI for playing url: a file URI when a finished copy exists, else the URL itself
     * while a background fetch starts. With parent null or missing, the copy is looked up in
     * cachedFiles by md5 and fetched by prefetch; otherwise it is parent/<last path segment> and
     * is fetched by download. An empty url gives null.
     */
    public Uri resolve(File parent, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        synchronized (pendingUrls) {
            if (parent == null || !parent.exists()) {
                String hash = AppUtils2.md5(url);
                if (this.cachedFiles.containsKey(hash)) {
                    return Uri.fromFile(this.cachedFiles.get(hash));
                }
                // On a miss the fetch starts; prefetch takes the same lock again, which Java
                // allows for the thread that already holds it.
                prefetch(url);
            } else {
                // Example: a url ending in /b.mp3 maps to parent/b.mp3; a url ending in / gives an
                // empty name, so nothing is cached and the network URI is returned.
                String name = url.substring(url.lastIndexOf("/") + 1);
                if (!TextUtils.isEmpty(name)) {
                    File target = new File(parent, name);
                    if (target.exists()) {
                        return Uri.fromFile(target);
                    } else {
                        download(target, url);
                    }
                }
            }
        }

        // not cached yet: stream from the network
        return Uri.parse(url);
    }

    /**
     * Uses the md5-keyed cache folder path of resolve.
     */
    public Uri getUri(String url) {
        return this.resolve(null, url);
    }

    /** Closes a download's stream and clears its pending flag, so a later call retries it. */
    private void abandon(Closeable out, File tempFile) {
        // out is null when opening the stream itself failed.
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        // The temp file stays on disk, so the next call resumes from its bytes.
        synchronized (pendingUrls) {
            pendingUrls.remove(tempFile.getAbsolutePath());
        }
    }
}
