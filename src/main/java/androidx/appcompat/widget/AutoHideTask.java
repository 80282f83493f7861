/*
 * Hides the media control and channel up/down layouts for case numbers 1 and 7 and clears
 * mediaControlsShown; other numbers do nothing.
 */
package androidx.appcompat.widget;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Case 7: scheduleAutoHide's task. Case 1: the back button's task. Both hide the media controls.
 */
public final class AutoHideTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public AutoHideTask(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void run() {
        switch (caseNumber) {
            // Cases 1 and 7 share one body. Unlike ControlsHideTask's case, there is no
            // mediaControlsVisible check, so the layouts are hidden whenever the task runs.
            case 1:
            case 7:
                activity.mediaControlLayout.setVisibility(View.GONE);
                activity.chUpDownLayout.setVisibility(View.GONE);
                activity.mediaControlsShown = false;
                break;
            default:
                break;
        }
    }
}
