/*
 * Adapts a list of programme maps for the guide list: each row shows the start and end times
 * joined by timeRange and the title. formatTime decides per value whether to reformat it, so maps
 * filled by loadEpgForChannel and parseEpgData can share the list.
 */
package fb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.lifecycle.AppSettings;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;
import com.synolix.meowmeowtv.R;
import com.synolix.meowmeowtv.util.Methods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Programme guide list: each row shows a programme's time range and title.
 */
public final class EpgAdapter extends BaseAdapter {
    public final PlayStreamEPGActivity activity;
    public final ArrayList<HashMap<String, String>> epgList;

    public EpgAdapter(PlayStreamEPGActivity activity, ArrayList<HashMap<String, String>> epgList) {
        this.activity = activity;
        this.epgList = epgList;
    }

    /**
     * loadEpgForChannel stores yyyyMMddHHmmss stamps, which are formatted in the chosen 12/24 h
     * style. parseEpgData stores formatted times and the "not available" row a plain word with
     * an empty end; those are shown as they are.
     */
    public static String formatTime(Context context, String time) {
        // String.matches needs the whole value to be exactly 14 digits; for example "150500" stays
        // as it is.
        if (!time.matches("\\d{14}")) {
            return time;
        }
        // Any ORT_TIME_FORMAT other than "24" gives the 12-hour style; a 14-digit stamp ending
        // 150500 becomes "15:05" or "3:05 PM".
        if (AppSettings.get().getString("ORT_TIME_FORMAT", "12").equals("24")) {
            return Methods.to24Hour(context, time, "yyyyMMddHHmmss");
        }
        return Methods.stampTo12Hour(time);
    }

    public static String timeRange(Context context, HashMap<String, String> programme) {
        String start = formatTime(context, programme.get("start"));
        // An empty end shows the start alone with no dash.
        if (programme.get("end").equals("")) {
            return start;
        }
        return start + " - " + formatTime(context, programme.get("end"));
    }

    @Override
    public final int getCount() {
        return epgList.size();
    }

    @Override
    public final Object getItem(int position) {
        return epgList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and both texts are overwritten, so no old programme shows
        // through.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_epg_programme, parent, false);
        }
        HashMap<String, String> programme = epgList.get(position);
        ((TextView) convertView.findViewById(R.id.txt_row_epg_time)).setText(timeRange(activity, programme));
        ((TextView) convertView.findViewById(R.id.txt_row_epg_title)).setText(programme.get("title"));
        return convertView;
    }
}
