/*
 * Sends one GET with the app's default User-Agent on a new thread as soon as the object is built,
 * and reads the whole reply body. A Handler on the main looper then hands the status and body to
 * the RequestCallback. Only status 200 reaches onResponse. Any other status, and code -1 for a
 * failed connection, goes to onError.
 */
package pb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.synolix.meowmeowtv.util.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A GET request sent on creation. It runs on its own thread and answers the callback on the main
 * thread: onResponse(body, task) on HTTP 200, onError(code, url, body) otherwise.
 */
public class GetRequest {
    public GetRequest(RequestCallback callback, Context context, String task, String url) {
        // The handler is bound to the main looper, not the calling thread's, so the callback lands
        // on the main thread even when the request is built elsewhere.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public final void run() {
                int code;
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestProperty("User-Agent", Config.defaultUserAgent);
                    code = connection.getResponseCode();
                    // Statuses below 400 read the normal stream and others the error stream. A
                    // null error stream gives an empty body rather than a failure.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? "" : readAll(in);
                    connection.disconnect();
                } catch (IOException ex) {
                    // -1 marks a connection that never produced a status, and the body then
                    // carries the exception's text for onError.
                    code = -1;
                    body = String.valueOf(ex);
                }
                final int status = code;
                final String response = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Only exactly 200 counts as success. For example, a 204 reply, though
                        // read from the normal stream, goes to onError with its body.
                        if (status == 200) {
                            callback.onResponse(response, task);
                        } else {
                            callback.onError(status, url, response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the stream in 8192-byte chunks until read returns -1, closes it, and decodes all the
     * bytes at once as UTF-8, so a character split across chunks stays whole.
     */
    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
