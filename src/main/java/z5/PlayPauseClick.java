/*
 * Click listener that, when built with case number 1, passes the click on to the activity's
 * onKeyUp as the media play/pause key with a null KeyEvent. Any other case number ignores the
 * click, and onKeyUp must accept a null event for this path.
 */
package z5;

import android.view.KeyEvent;
import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

public final class PlayPauseClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public PlayPauseClick(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 1:
                // Play/pause button: the same toggle as the play/pause media key.
                activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, null);
                break;
            default:
                break;
        }
    }
}
