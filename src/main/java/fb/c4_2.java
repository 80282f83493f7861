package fb;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

public final class c4_2 implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;
    public final String kind;

    public c4_2(PlayStreamEPGActivity activity, AlertDialog dialog, String kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if ("program_reminder".equals(kind)) {
            activity.new ProgramReminderTask().execute();
        }
    }
}
