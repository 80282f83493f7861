/*
 * Starts loading the current category's channels when run as case 4; other case numbers do
 * nothing.
 */
package androidx.appcompat.widget;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/**
 * Case 4: restartChannelTimer's task, loads the current category's channels.
 */
public final class CategoryLoadTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;

    public CategoryLoadTask(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void run() {
        switch (caseNumber) {
            case 4:
                // A fresh inner ChannelLoadTask is built on every run, bound to this activity, and
                // executed.
                activity.new ChannelLoadTask().execute();
                break;
            default:
                break;
        }
    }
}
