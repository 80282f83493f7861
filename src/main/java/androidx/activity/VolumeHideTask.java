/*
 * Removes both volume bar holders from the layout when run as case 6; other case numbers do
 * nothing.
 */
package androidx.activity;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Case 6: scheduleVolumeHide's task, hides both volume bars.
 */
public final class VolumeHideTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public VolumeHideTask(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void run() {
        switch (caseNumber) {
            case 6:
                // Both holders are hidden whichever one was showing, so the caller need not track
                // which bar it displayed.
                activity.seekbarHolder.setVisibility(View.GONE);
                activity.seekbarHolderVideo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
