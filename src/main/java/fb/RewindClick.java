/*
 * Rewind button handler: case 1 calls the activity's rewind, and any other case number leaves the
 * click without effect.
 */
package fb;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

public final class RewindClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    /**
     * Chooses the action; only 1 is handled.
     */
    public final int caseNumber;

    public RewindClick(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 1:
                // Rewind button
                activity.rewind();
                break;
            default:
                break;
        }
    }
}
