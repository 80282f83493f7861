// Stand-in for the Glide image loading library: an image request (RequestBuilder). The placeholder
// shows at once; the URL (file: or http:) is read on a background thread and the decoded bitmap
// is set on the main looper. A URL that doesn't load (or null/empty) leaves the placeholder.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class j_2 {
    public String url;
    public int placeholderRes;

    /** Sets the image URL. */
    public j_2 n(String url) {
        this.url = url;
        return this;
    }

    /** Display option (no effect here). */
    public j_2 h() {
        return this;
    }

    /** Sets the placeholder drawable. */
    public j_2 g(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    /** Shows the placeholder in imageView, then the loaded image. */
    public void C(ImageView imageView) {
        imageView.setImageResource(placeholderRes);
        if (url == null || url.isEmpty()) {
            return;
        }
        String imageUrl = url;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // One thread per request, with no cache and no cancelling, unlike Glide.
        new Thread(() -> {
            try (InputStream input = new URL(imageUrl).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                if (bitmap != null) {
                    mainHandler.post(() -> imageView.setImageBitmap(bitmap));
                }
            } catch (Exception ignored) {
            }
        }).start();
    }
}
