package fb;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Case 1 (owner is the activity): channel up button, previous channel. Case 2 (owner is the
 * info dialog): OK button, closes the dialog.
 */
public final class ChannelUpOrDialogOkClick implements View.OnClickListener {
    public final Object owner;
    public final int caseNumber;

    /**
     * owner must match the case. A wrong type makes the cast throw ClassCastException on click.
     */
    public ChannelUpOrDialogOkClick(Object owner, int caseNumber) {
        this.owner = owner;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void onClick(View view) {
        switch (caseNumber) {
            case 1:
                ((PlayStreamEPGActivity) owner).previousChannel();
                break;
            case 2:
                ((AlertDialog) owner).dismiss();
                break;
            default:
                break;
        }
    }
}
