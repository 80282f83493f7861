/*
 * Click listener that calls the activity's fastForward when built with case 2; any other case
 * number ignores clicks.
 */
package c9;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

public final class ForwardClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public ForwardClick(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        // Which action a click takes is fixed at construction by caseNumber, not by the clicked
        // view.
        switch (caseNumber) {
            case 2:
                // Forward button
                activity.fastForward();
                break;
            default:
                break;
        }
    }
}
