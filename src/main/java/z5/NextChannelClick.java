/*
 * Click listener that calls nextChannel on the activity, but only when built with case number 3.
 * Any other number makes the click do nothing, so the case number given at construction must be 3.
 */
package z5;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Case 3: channel down button, next channel.
 */
public final class NextChannelClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public NextChannelClick(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 3:
                activity.nextChannel();
                break;
            default:
                break;
        }
    }
}
