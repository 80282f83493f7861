/*
 * One click handler serves two buttons, told apart by caseNumber. 0 plays the next episode, 1
 * forwards the click to the subtitle button, and any other value does nothing.
 */
package fb;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

public final class NextEpisodeOrSubtitleClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    /**
     * Fixed at construction; it selects which button this instance serves.
     */
    public final int caseNumber;

    public NextEpisodeOrSubtitleClick(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 0:
                // btn_play_next_episode
                activity.playNextEpisode();
                break;
            case 1:
                // The custom-subtitle button opens the same choice as the subtitle button.
                activity.subtitleButton.performClick();
                break;
            default:
                break;
        }
    }
}
