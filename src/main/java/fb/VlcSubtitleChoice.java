package fb;

import android.content.DialogInterface;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/** A VLC subtitle track picked in the subtitle dialog; ids holds the track ids by row. */
public final class VlcSubtitleChoice implements DialogInterface.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final String[] ids;

    public VlcSubtitleChoice(PlayStreamEPGActivity activity, String[] ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the dialog row, so ids must follow the order of the listed names, and each id
        // must parse as an int.
        activity.vlcPlayer.setSpuTrack(Integer.parseInt(ids[which]));
        dialog.dismiss();
    }
}
