package c9;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * A control gaining focus restarts the controls' auto-hide.
 */
public final class b_2 implements View.OnFocusChangeListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public b_2(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (caseNumber) {
            case 1:
                if (hasFocus) {
                    activity.scheduleAutoHide();
                }
                break;
            default:
                break;
        }
    }
}
