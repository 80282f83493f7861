/*
 * OK button of a message dialog. It always closes the dialog, and it starts the activity's
 * ProgramReminderTask only for a "program_reminder" message.
 */
package fb;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

public final class MessageOkClick implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;
    public final String kind;

    public MessageOkClick(PlayStreamEPGActivity activity, AlertDialog dialog, String kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Dismissed first, for every kind, so the dialog closes even when no task follows.
        dialog.dismiss();
        // kind is the broadcast's "type" extra, null when the sender left it out.
        if (kind != null && kind.equals("program_reminder")) {
            activity.new ProgramReminderTask().execute();
        }
    }
}
