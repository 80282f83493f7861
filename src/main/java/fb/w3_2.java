package fb;

import android.view.View;
import android.widget.AdapterView;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Click on a programme in parseEpgData's guide (times already formatted): shown in the info panel
 * as v3_2 shows one, since l4_2.timeRange reads both forms.
 */
public final class w3_2 implements AdapterView.OnItemClickListener {
    public final v3_2 showProgramme;

    public w3_2(PlayStreamEPGActivity activity) {
        showProgramme = new v3_2(activity);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showProgramme.onItemClick(parent, view, position, id);
    }
}
