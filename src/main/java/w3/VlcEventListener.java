/*
 * Maps libVLC player events onto the activity's buffering bar and playbackState, acting only when
 * built with case number 6; any other case number ignores every event. Buffering, Playing and
 * Paused update the bar or state. EndReached hands over to TimeBarOrRefreshTask only for VOD or
 * series content. Other event types pass through untouched.
 */
package w3;

import android.view.View;

import androidx.lifecycle.AppSettings;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

import fb.TimeBarOrRefreshTask;

import org.videolan.libvlc.MediaPlayer;

public final class VlcEventListener implements MediaPlayer.EventListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public VlcEventListener(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onEvent(MediaPlayer.Event event) {
        switch (caseNumber) {
            case 6:
                // VLC player events
                switch (event.type) {
                    case MediaPlayer.Event.Buffering:
                        // At 100 percent the bar is hidden. Below that it is shown only while
                        // showBuffering is set, and otherwise it keeps its current visibility.
                        if (event.getBuffering() >= 100.0F) {
                            activity.bufferingBar.setVisibility(View.INVISIBLE);
                        } else if (activity.showBuffering) {
                            activity.bufferingBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MediaPlayer.Event.Playing:
                        activity.bufferingBar.setVisibility(View.INVISIBLE);
                        activity.playbackState = "playing";
                        break;
                    case MediaPlayer.Event.Paused:
                        activity.playbackState = "paused";
                        break;
                    case MediaPlayer.Event.EndReached:
                        // The setting defaults to "TV", so the end of a live stream, or of
                        // anything when the setting is missing, triggers nothing.
                        String category = AppSettings.get().getString("ORT_WHICH_CAT", "TV");
                        if (category.equals("VOD") || category.equals("SERIES")) {
                            TimeBarOrRefreshTask.handleItemEnd(activity);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
