/*
 * Button handler for the resume prompt. With case 1 it closes the dialog and resumes playback
 * without the seek that ResumeClick does first, so playback carries on from where the player
 * already stands. Any other case number does nothing.
 */
package fb;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

public final class FromStartClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;
    /**
     * Chooses the action in onClick; only 1 has one.
     */
    public final int caseNumber;

    public FromStartClick(PlayStreamEPGActivity activity, AlertDialog dialog, int caseNumber) {
        this.activity = activity;
        this.dialog = dialog;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 1:
                // From Start
                dialog.dismiss();
                activity.resumePlayback();
                break;
            default:
                break;
        }
    }
}
