package e5;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Case 3: after a category change (local EPG path), focus goes back to the current channel.
 */
public final class ChannelListRefreshTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public ChannelListRefreshTask(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void run() {
        // Only case 3 acts; the task does nothing for any other number, so callers must post it
        // with 3.
        switch (caseNumber) {
            case 3:
                activity.refreshChannelList();
                break;
            default:
                break;
        }
    }
}
