/*
 * Handles a tap in the live channel list: it reads the tapped channel from the activity's
 * streamJsonArray, updates the activity's current channel fields, builds or takes the stream URL
 * and starts the player chosen in settings. It then loads the guide in the way set by the panel
 * type. Settings come from AppSettings and the activity's prefs.
 */
package fb;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.AppSettings;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;
import com.synolix.meowmeowtv.encryption.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelClick implements AdapterView.OnItemClickListener {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public ChannelClick(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    /**
     * Case 0, channel list: the channel already playing goes full screen. Any other becomes the
     * current channel, plays and gets its guide the way nextChannel does it.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (caseNumber) {
            case 0:
                // Both credentials are decoded from settings on every tap, before it is known
                // whether the channel changes.
                String urlUsername = Encrypt.decode(AppSettings.get().getString("ORT_PROFILE_USERNAME", ""));
                String urlPassword = Encrypt.decode(AppSettings.get().getString("ORT_PROFILE_PASSWORD", ""));
                try {
                    // URL-encoded so they fit as path segments; for example a space becomes "+".
                    // UTF-8 is always supported, so the catch never runs.
                    urlUsername = URLEncoder.encode(urlUsername, "UTF-8");
                    urlPassword = URLEncoder.encode(urlPassword, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
                try {
                    // A position with no entry in streamJsonArray throws JSONException and lands
                    // in the catch below.
                    JSONObject channel = activity.streamJsonArray.getJSONObject(position);
                    if (channel.getString("stream_id").equals(activity.streamId)) {
                        activity.showFullScreen();
                        // Returning here also skips the guide loading below.
                        return;
                    }
                    activity.channelPosition = position;
                    activity.channelName = channel.getString("name");
                    activity.streamIcon = channel.getString("stream_icon");
                    activity.streamId = channel.getString("stream_id");
                    if (channel.getString("direct_source").equals("")) {
                        // Example: stream id 42 with streamFormat "ts" gives the decoded server,
                        // then "/live/", user, "/", password, "/42.ts".
                        activity.streamUrl = Encrypt.decode(AppSettings.get().getString("ORT_PROFILE_SERVER", "")) + "/live/" + urlUsername + "/"
                                + urlPassword + "/" + activity.streamId + "." + activity.prefs.getString("streamFormat", null);
                    } else {
                        activity.streamUrl = channel.getString("direct_source");
                    }
                    // EXO is the default; a value other than EXO or VLC updates the channel fields
                    // and labels but starts no player.
                    if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                        activity.initExoPlayer(activity.streamUrl);
                    } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                        activity.playVlcStream(activity.streamUrl);
                    }
                    activity.channelNameText.setText(activity.channelName);
                    activity.programNameText.setText(activity.channelName);
                } catch (JSONException e) {
                    // After a JSON error the guide step below still runs with whatever fields were
                    // already set.
                    Log.d("XCIPTV_TAG", "JSON Error ----");
                }
                // Load EPG Data
                if (!AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")
                        && !AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("otr")) {
                    // Among the other panels only ezserver loads a guide; any other panel type
                    // gets none.
                    if (AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                        // fetchEpgData asks the panel for epgChannelName's programmes.
                        activity.epgChannelName = activity.channelName;
                        activity.fetchEpgData();
                    }
                } else if (AppSettings.get().getInt("ORT_PROCESS_STATUS") == 0) {
                    // For xtreamcodes or otr the guide comes from the stream database's EPG id for
                    // this stream, and only when ORT_PROCESS_STATUS is 0.
                    activity.loadEpgForChannel(activity.streamDb.getEpgChannelId(activity.streamId), "no");
                }
                break;
            default:
                break;
        }
    }
}
