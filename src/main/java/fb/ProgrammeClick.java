package fb;

import android.view.View;
import android.widget.AdapterView;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

import java.util.HashMap;

/**
 * Click on a programme in the guide:
 * its title, time range and description are shown in the info panel. Both guides use it, since
 * EpgAdapter.timeRange reads their stored stamps and formatted times alike.
 */
public final class ProgrammeClick implements AdapterView.OnItemClickListener {
    public final PlayStreamEPGActivity activity;

    public ProgrammeClick(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.epgList, so the guide adapter must list programmes in that
        // same order.
        HashMap<String, String> programme = activity.epgList.get(position);
        activity.epgTitleText.setText(programme.get("title"));
        activity.epgTimeText.setText(EpgAdapter.timeRange(activity, programme));
        activity.programDesc2Text.setText(programme.get("description"));
        // Made visible on every click, so the description appears even where the view was hidden
        // before.
        activity.programDesc2Text.setVisibility(View.VISIBLE);
    }
}
