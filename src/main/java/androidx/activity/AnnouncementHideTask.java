/*
 * Makes the activity's announcement layout invisible when run as case 2. Only case 2 acts; any
 * other case number makes run do nothing.
 */
package androidx.activity;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

public final class AnnouncementHideTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public AnnouncementHideTask(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void run() {
        switch (caseNumber) {
            case 2:
                // Hides the announcement again.
                activity.announceLayout.setAlpha(0.0F);
                break;
            default:
                break;
        }
    }
}
