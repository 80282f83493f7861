// Stand-in for the libVLC library (org.videolan.libvlc): the library instance. Its options are
// kept and change nothing.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    public final Context context;
    public final List<String> options;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }
}
