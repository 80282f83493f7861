/*
 * Click handler for two player buttons, chosen by caseNumber. Case 0 steps the activity's
 * resizeMode, stores it under a key for the active player and applies it, to the EXO player view
 * directly or for VLC through applyZoomMode. Case 1 is the audio button: it is ignored while an ad
 * plays, and otherwise offers a choice of audio track, through the shared EXO track dialog or a
 * VLC list built here by showVlcAudioChoice.
 */
package fb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.AppSettings;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;
import com.synolix.meowmeowtv.util.Config;

import org.videolan.libvlc.MediaPlayer;

public final class ZoomOrAudioClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public ZoomOrAudioClick(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 0:
                // Zoom button: resize modes 0–4, then back to 0.
                activity.resizeMode = activity.resizeMode >= 4 ? 0 : activity.resizeMode + 1;
                // The player setting is read again for each branch. A value other than EXO or VLC
                // changes resizeMode but neither applies nor stores it.
                if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    activity.playerView.setResizeMode(activity.resizeMode);
                    // EXO and VLC use separate preference keys, so each player's stored zoom is
                    // kept apart.
                    activity.prefsEditor.putString("video_resize_exo", String.valueOf(activity.resizeMode));
                    activity.prefsEditor.commit();
                    Toast.makeText(activity, "ZOOM: " + activity.resizeMode, Toast.LENGTH_SHORT).show();
                } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    activity.prefsEditor.putString("video_resize_vlc", String.valueOf(activity.resizeMode));
                    activity.prefsEditor.commit();
                    // VLC gets no resize call here; the mode just stored is applied through the
                    // activity's applyZoomMode.
                    activity.applyZoomMode(false);
                }
                break;
            case 1:
                // Audio button
                if (Config.vastAdsEnabled && activity.adPlaying) {
                    return;
                }
                // Comes before either dialog path, so every press handled past the ad check
                // reschedules it.
                activity.scheduleAutoHide();
                if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    EpisodeBackOrVideoClick.showExoTrackChoice(activity, view, "No Audio Available.");
                } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && activity.vlcPlayer.isPlaying()) {
                    showVlcAudioChoice();
                }
                break;
            default:
                break;
        }
    }

    /** Lists the VLC audio tracks with the active one preselected, as the subtitle button does. */
    public final void showVlcAudioChoice() {
        // With no tracks, an info message takes the place of the dialog.
        if (activity.vlcPlayer.getAudioTracksCount() == 0) {
            activity.showInfoDialog("No Audio Available.");
            return;
        }
        MediaPlayer.TrackDescription[] audioTracks = activity.vlcPlayer.getAudioTracks();
        // Final so the dialog listener can map a picked row back to its track id.
        final int[] audioTrackIds = new int[audioTracks.length];
        String[] audioTrackNames = new String[audioTracks.length];
        // The first row is preselected when the active track id matches none of the listed tracks.
        int audioTrackCurrent = 0;
        for (int t = 0; t < audioTracks.length; t++) {
            // Rows keep the order VLC returns; the row whose id equals the active track becomes
            // the preselected index.
            if (activity.vlcPlayer.getAudioTrack() == audioTracks[t].id) {
                audioTrackCurrent = t;
            }
            audioTrackIds[t] = audioTracks[t].id;
            audioTrackNames[t] = audioTracks[t].name;
        }

        AlertDialog.Builder audioTrackDialog = new AlertDialog.Builder(activity.context);
        audioTrackDialog.setTitle("Choose Audio Language");
        audioTrackDialog.setSingleChoiceItems(audioTrackNames, audioTrackCurrent, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // which is the row index, so audioTrackIds[which] is the track listed on that row.
                activity.vlcPlayer.setAudioTrack(audioTrackIds[which]);
                dialog.dismiss();
            }
        });
        // CLOSE has no listener; it only dismisses the dialog, and the current track stays.
        audioTrackDialog.setNegativeButton("CLOSE", null);
        audioTrackDialog.create().show();
    }
}
