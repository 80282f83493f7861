// Stand-in for the libVLC library (org.videolan.libvlc): the library instance. Its context and
// options are not kept and change nothing; release() only marks it released.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    public boolean released;

    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
        released = true;
    }
}
