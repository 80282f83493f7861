package fb;

import android.app.AlertDialog;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.AppSettings;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;
import com.synolix.meowmeowtv.exo.CustomTrackSelectionView;
import com.synolix.meowmeowtv.util.Config;

public final class EpisodeBackOrVideoClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public EpisodeBackOrVideoClick(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 0:
                // btn_play_episode_back: closes the next-episode prompt and leaves as Back does
                // for a series.
                activity.nextEpisodeShowing = false;
                activity.nextEpisodeLayout.setVisibility(View.GONE);
                // Only real episodes save a resume point. Trailers, whose isTrailer is anything
                // but "no", do not.
                if (activity.isTrailer.equals("no")) {
                    activity.saveResumePosition();
                }
                // Pending callbacks are cancelled before the players are released, so none that
                // was queued runs after release.
                activity.cancelPendingCallbacks();
                activity.releasePlayers();
                activity.finish();
                break;
            case 1:
                // Video button (ExoPlayer only)
                if (Config.vastAdsEnabled && activity.adPlaying) {
                    // Ignored while a VAST ad plays, and the auto-hide is not restarted then
                    // either.
                    return;
                }
                activity.scheduleAutoHide();
                if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    showExoTrackChoice(activity, view, "No Video Available.");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the ExoPlayer track choice for the renderer index that updateTrackTags stored as the
     * button's tag, or shows noTracksMessage when there is none. Shared by the video and audio
     * buttons.
     */
    public static void showExoTrackChoice(PlayStreamEPGActivity activity, View button, String noTracksMessage) {
        // Without an ExoPlayer this returns without any message.
        if (activity.exoPlayerMain == null) {
            return;
        }
        // Params and tags are refreshed first, so the tag read below names the current renderer
        // index.
        activity.updateTrackSelectorParams();
        activity.updateTrackTags();

        y5.f_2.a_2 mappedTrackInfo = activity.trackSelector.c;
        // Missing mapped info, no tag, or zero track groups all show the message instead of an
        // empty dialog.
        if (mappedTrackInfo == null || button.getTag() == null
                || mappedTrackInfo.c[(Integer) button.getTag()].a == 0) {
            activity.showInfoDialog(noTracksMessage);
            return;
        }
        int index = (Integer) button.getTag();
        int trackType = mappedTrackInfo.b[index];
        // Adaptive selection is allowed for video, and for audio only when the mapped info
        // reports 0, as for the subtitle button.
        boolean allowAdaptiveSelections = trackType == 2 || (trackType == 1 && mappedTrackInfo.c() == 0);
        Pair<AlertDialog, CustomTrackSelectionView> dialog =
                CustomTrackSelectionView.getDialog(activity, activity.channelName, activity.trackSelector, index);
        // The "None" row is always offered, so the user can switch the renderer off.
        dialog.second.setShowDisableOption(true);
        dialog.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
        dialog.first.show();
    }
}
