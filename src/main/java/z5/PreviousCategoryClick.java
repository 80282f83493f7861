/*
 * Click listener that calls previousCategory on the activity, but only when built with case number
 * 4. Any other number makes the click do nothing, so the case number given at construction must be
 * 4.
 */
package z5;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Case 4: left category arrow, previous category.
 */
public final class PreviousCategoryClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public PreviousCategoryClick(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 4:
                activity.previousCategory();
                break;
            default:
                break;
        }
    }
}
