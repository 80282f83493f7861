// Stand-in for the Glide image loading library: its entry point (Glide.with).
package com.bumptech.glide;

import android.content.Context;

public class b_2 {

    /** Starts a request for the given context. */
    public static j_2 e(Context context) {
        return new j_2();
    }
}
