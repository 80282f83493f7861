/*
 * Hides the media control and channel up/down layouts when run as case 8, unless the activity
 * still wants them visible. It also clears the activity's mediaControlsShown flag.
 */
package androidx.activity;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Case 8: scheduleHide's task, hides the media controls while mediaControlsVisible is false.
 */
public final class ControlsHideTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public ControlsHideTask(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void run() {
        switch (caseNumber) {
            case 8:
                // The flag is read when the task runs, not when it was posted, so a true value at
                // that moment leaves both layouts as they are.
                if (!activity.mediaControlsVisible) {
                    activity.mediaControlLayout.setVisibility(View.GONE);
                    activity.chUpDownLayout.setVisibility(View.GONE);
                    // Keeps mediaControlsShown in step with the two layouts just set to GONE.
                    activity.mediaControlsShown = false;
                }
                break;
            default:
                break;
        }
    }
}
