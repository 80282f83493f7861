// Stand-in for the libVLC library (org.videolan.libvlc): a media item (a URI and its options).
// The hardware decoder flags are not kept and change nothing; release() only marks it released
// (a player keeps the media it was given).
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {
    public final LibVLC libVLC;
    public final Uri uri;
    public final List<String> options = new ArrayList<>();
    public boolean released;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void release() {
        released = true;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    /** The value of the last option that starts with prefix, or null. */
    public String option(String prefix) {
        String value = null;
        for (String option : options) {
            if (option.startsWith(prefix)) {
                value = option.substring(prefix.length());
            }
        }
        return value;
    }
}
