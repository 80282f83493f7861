package fb;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * A control gaining focus restarts the controls' auto-hide.
 */
public final class e4_2 implements View.OnFocusChangeListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public e4_2(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (caseNumber) {
            case 0:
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
