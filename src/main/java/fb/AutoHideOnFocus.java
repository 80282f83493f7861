/*
 * Restarts the controls' auto-hide each time a control gains focus.
 */
package fb;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * A control gaining focus restarts the controls' auto-hide.
 */
public final class AutoHideOnFocus implements View.OnFocusChangeListener {
    public final PlayStreamEPGActivity activity;

    public AutoHideOnFocus(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing, so moving focus away leaves the pending hide as it is.
        if (hasFocus) {
            activity.scheduleAutoHide();
        }
    }
}
