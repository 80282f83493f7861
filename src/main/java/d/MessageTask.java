/*
 * Shows a reminder or message dialog from a broadcast's extras when run as case 3; other case
 * numbers do nothing.
 */
package d;

import android.content.Intent;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

public final class MessageTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final Intent intent;
    public final int caseNumber;

    public MessageTask(PlayStreamEPGActivity activity, Intent intent, int caseNumber) {
        this.activity = activity;
        this.intent = intent;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void run() {
        switch (caseNumber) {
            case 3:
                // A programme reminder or message broadcast: "message" is the text, "type" the
                // kind ("program_reminder" for a reminder).
                activity.dialogMessage = intent.getStringExtra("message");
                PlayStreamEPGActivity.showMessageDialog(activity, intent.getStringExtra("type"));
                break;
            default:
                break;
        }
    }
}
