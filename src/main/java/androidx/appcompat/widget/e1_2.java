package androidx.appcompat.widget;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Case 7: scheduleAutoHide's task, hides the media controls.
 */
public final class e1_2 implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public e1_2(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void run() {
        switch (caseNumber) {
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
