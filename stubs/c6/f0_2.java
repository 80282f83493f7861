// Stand-in for the ExoPlayer library: utilities.
package c6;

import java.util.Locale;

public class f0_2 {
    /** The content type of a file name: 0 DASH, 1 SmoothStreaming, 2 HLS, 4 other. */
    public static int H(String fileName) {
        if (fileName == null) {
            return 4;
        }
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return 0;
        }
        if (name.matches(".*\\.isml?(/manifest)?")) {
            return 1;
        }
        if (name.endsWith(".m3u8")) {
            return 2;
        }
        return 4;
    }
}
