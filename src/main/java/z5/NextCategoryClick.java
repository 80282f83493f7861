/*
 * Click listener that calls nextCategory on the activity, but only when built with case number 2.
 * Any other number makes the click do nothing, so the case number given at construction must be 2.
 */
package z5;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Case 2: right category arrow, next category.
 */
public final class NextCategoryClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public NextCategoryClick(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 2:
                activity.nextCategory();
                break;
            default:
                break;
        }
    }
}
