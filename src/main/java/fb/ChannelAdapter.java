/*
 * Adapts a list of channel maps for the live channel list, filling a recycled or newly inflated
 * row_live_channel view from the map at each position. The keys read are num, name and
 * stream_icon.
 */
package fb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;
import com.synolix.meowmeowtv.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Live channel list: each row shows the channel's number, icon and name.
 */
public final class ChannelAdapter extends BaseAdapter {
    public final PlayStreamEPGActivity activity;
    /**
     * Held by reference, so changes to the caller's list appear here once the list view redraws.
     */
    public final ArrayList<HashMap<String, String>> channelMaps;

    public ChannelAdapter(PlayStreamEPGActivity activity, ArrayList<HashMap<String, String>> channelMaps) {
        this.activity = activity;
        this.channelMaps = channelMaps;
    }

    @Override
    public final int getCount() {
        return channelMaps.size();
    }

    @Override
    public final Object getItem(int position) {
        return channelMaps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so it does not stay with a channel if the list order
        // changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field is overwritten below, so nothing from its
        // old channel remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_live_channel, parent, false);
        }
        HashMap<String, String> channel = channelMaps.get(position);
        ((TextView) convertView.findViewById(R.id.txt_row_channel_num)).setText(channel.get("num"));
        ((TextView) convertView.findViewById(R.id.txt_row_channel_name)).setText(channel.get("name"));
        ImageView icon = convertView.findViewById(R.id.img_row_channel_icon);
        // The icon goes through Glide with the stream_icon URL, the xciptv_tv drawable and the
        // row's ImageView, so a recycled row's old image is replaced.
        com.bumptech.glide.b_2.e(activity).n(channel.get("stream_icon")).h().g(R.drawable.xciptv_tv).C(icon);
        return convertView;
    }
}
