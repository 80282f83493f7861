/*
 * Click listener that, when built with case number 1, flips the activity's recordingEnabled flag.
 * It shows the recording logo when the flag turns on and removes it from layout with GONE when it
 * turns off, then passes the current streamUrl to playVlcStream again. Any other case number
 * ignores the click.
 */
package z5;

import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

public final class RecordClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public RecordClick(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 1:
                // Record button (VLC only): playVlcStream starts or stops the recording as the
                // stream restarts.
                activity.recordingEnabled = !activity.recordingEnabled;
                activity.recordingLogo.setVisibility(activity.recordingEnabled ? View.VISIBLE : View.GONE);
                activity.playVlcStream(activity.streamUrl);
                break;
            default:
                break;
        }
    }
}
