/*
 * Looks the pressed row up by its position in the activity's channelMaps, so that list must still
 * match what the adapter shows. The row's stream_id and the profile id from settings go to the
 * stream database for both the check and the write, and the favourites list is reloaded after
 * either branch so it shows the change.
 */
package fb;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.lifecycle.AppSettings;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

import java.util.HashMap;

/**
 * Long click on a channel adds it to the current profile's favourites, or removes it when it is
 * one already.
 */
public final class FavouriteLongClick implements AdapterView.OnItemLongClickListener {
    public final PlayStreamEPGActivity activity;

    public FavouriteLongClick(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> channel = activity.channelMaps.get(position);
        String profileId = AppSettings.get().getString("ORT_PROFILE_ID", "");
        // Membership is keyed by stream_id together with the profile, the favourites table's
        // primary key.
        if (activity.streamDb.isFavourite(channel.get("stream_id"), profileId)) {
            activity.streamDb.removeFavourite(channel.get("stream_id"), profileId);
            Toast.makeText(activity, "Removed from Favourites", Toast.LENGTH_SHORT).show();
        } else {
            activity.streamDb.addFavourite(channel, profileId);
            Toast.makeText(activity, "Added to Favourites", Toast.LENGTH_SHORT).show();
        }
        activity.new FavouritesLoadTask().execute();
        // Returning true consumes the long click.
        return true;
    }
}
