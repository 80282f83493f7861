// Stand-in for the ExoPlayer IMA extension's ads loader (an ad service, not rebuilt): it reads the
// VAST tag and runs the ad for its <Duration> on the attached player's clock. Nothing is shown.
package h4;

import android.content.Context;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import a4.c2_2;
import a4.d1_2;
import standin.PlaybackCore;

public class b_2 {
    public c2_2 j;
    public boolean i;

    public b_2(Context context, c_2.a_2 configuration, a_2 builder) {
    }

    /** An unreadable tag, or one with no ad duration, ends in the player's error callbacks. */
    public void start(d1_2.b_2 adsConfiguration, PlaybackCore.Opener opener) {
        String adTag = adsConfiguration.adTagUri.toString();
        j.core.load(tracks -> {
            // Only the VAST duration is read here; IMA would also fetch the ad media.
            Matcher duration = Pattern.compile("<Duration>\\s*(\\d+):(\\d+):([\\d.]+)")
                    .matcher(PlaybackCore.readText(adTag, opener, null));
            if (!duration.find()) {
                throw new IOException("No ad duration in " + adTag);
            }
            return Math.round((Integer.parseInt(duration.group(1)) * 3600 + Integer.parseInt(duration.group(2)) * 60
                    + Double.parseDouble(duration.group(3))) * 1000);
        });
    }

    /** release: detaches the player */
    public void f() {
        j = null;
    }

    public static class a_2 {
    }
}
