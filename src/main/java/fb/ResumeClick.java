/*
 * Resume button of the resume prompt. With case 1 it closes the dialog, seeks whichever player the
 * settings select to the activity's resumeCount, and then resumes playback. Other case numbers do
 * nothing.
 */
package fb;

import android.app.AlertDialog;
import android.view.View;

import androidx.lifecycle.AppSettings;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

public final class ResumeClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;
    public final int caseNumber;

    public ResumeClick(PlayStreamEPGActivity activity, AlertDialog dialog, int caseNumber) {
        this.activity = activity;
        this.dialog = dialog;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 1:
                // Resume: seek to the stored position, then play.
                dialog.dismiss();
                // An unset player setting counts as EXO, so the seek then goes to exoPlayerMain.
                if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    activity.exoPlayerMain.W(activity.resumeCount);
                } else {
                    activity.vlcPlayer.setTime(activity.resumeCount);
                }
                // Runs after the seek, so playback starts from the stored point.
                activity.resumePlayback();
                break;
            default:
                break;
        }
    }
}
