package i8;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Case 1: after the back button, hides the media controls.
 */
public final class a_2 implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public a_2(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void run() {
        switch (caseNumber) {
            case 1:
                activity.mediaControlLayout.setVisibility(View.GONE);
                activity.chUpDownLayout.setVisibility(View.GONE);
                activity.mediaControlsShown = false;
                break;
            default:
                break;
        }
    }
}
