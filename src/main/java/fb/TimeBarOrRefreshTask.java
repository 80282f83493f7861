/*
 * A Runnable with two roles chosen by caseNumber. Case 0 is a once-a-second tick that reposts
 * itself on the activity's seekHandler: it reads position and duration from whichever player the
 * settings select, updates the seek bar and time labels, starts a midroll ad each time playback
 * crosses a new interval mark, and near the end calls handleItemEnd for the postroll and the
 * next-episode prompt. Case 1 refreshes the channel list once. midrollMark lives in the instance,
 * and the tick reposts this same instance, so the count of marks already served carries from tick
 * to tick.
 */
package fb;

import android.view.View;

import androidx.lifecycle.AppSettings;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;
import com.synolix.meowmeowtv.SeriesActivity;
import com.synolix.meowmeowtv.util.Config;

public final class TimeBarOrRefreshTask implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int caseNumber;
    // The last midroll interval mark reached (position / interval), so each mark runs one ad.
    public long midrollMark = 0;

    public TimeBarOrRefreshTask(PlayStreamEPGActivity activity, int caseNumber) {
        this.activity = activity;
        this.caseNumber = caseNumber;
    }

    @Override
    public final void run() {
        switch (caseNumber) {
            case 0:
                // Time bar: once a second while a movie or episode is open.
                boolean exo = AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO");
                // -1 stays when the selected player is null, so the duration check below skips all
                // display and ad work for that tick.
                long position = -1L;
                long duration = -1L;
                if (exo && activity.exoPlayerMain != null) {
                    position = activity.exoPlayerMain.getCurrentPosition();
                    duration = activity.exoPlayerMain.getDuration();
                } else if (!exo && activity.vlcPlayer != null) {
                    position = activity.vlcPlayer.getTime();
                    duration = activity.vlcPlayer.getLength();
                }
                // A zero or negative duration leaves the bar and labels as they were; the tick is
                // still rescheduled.
                if (duration > 0L) {
                    // The seek bar works in whole seconds: a duration of 5400000 ms gives a max of
                    // 5400.
                    activity.videoSeekBar.setMax((int) (duration / 1000L));
                    activity.videoSeekBar.setProgress((int) (position / 1000L));
                    activity.startTimeText.setText(formatTime(position));
                    activity.endTimeText.setText(formatTime(duration));

                    // Series use their own midroll interval in minutes; every other category uses
                    // the VOD one.
                    int interval = AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")
                            ? activity.seriesMidrollInterval : activity.vodMidrollInterval;
                    // Minutes to ms: 15 gives 900000. A zero interval turns midrolls off through
                    // the intervalMs > 0 check, which also keeps the division below from dividing
                    // by zero.
                    long intervalMs = interval * 60000L;
                    if (!activity.adPlaying) {
                        // position / intervalMs counts the marks already passed. At 1850000 ms
                        // with 900000 ms intervals it is 2; if midrollMark is 1, the ad runs and
                        // the mark becomes 2. Seeking back below a mark does not replay it, and a
                        // jump across several marks runs only one ad.
                        if (Config.vastAdsEnabled && intervalMs > 0L && position / intervalMs > midrollMark) {
                            midrollMark = position / intervalMs;
                            if (exo) {
                                activity.showAdPlayer();
                            } else {
                                activity.showAdPlayerVlc(false);
                            }
                        } else if (position > duration - 120000L) {
                            handleItemEnd(activity);
                        }
                    }
                }
                // Reposts itself on every tick, including ticks where nothing was shown.
                activity.seekHandler.postDelayed(this, 1000L);
                break;
            case 1:
                // Case 1 does not repost itself.
                activity.refreshChannelList();
                break;
            default:
                break;
        }
    }

    /**
     * The end of a movie or episode (the last 120 s, or VLC's end-reached event): with ads on, the
     * postroll once; for an episode with a next one, the next-episode prompt once.
     */
    public static void handleItemEnd(PlayStreamEPGActivity activity) {
        // postrollShown is set before the ad starts, so later ticks in the final 120 s do not
        // start it again.
        if (Config.vastAdsEnabled && !activity.postrollShown) {
            activity.postrollShown = true;
            if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                activity.exoPlayerMain.s(false);
                activity.setupAdPlayer(false, true);
            } else {
                activity.showAdPlayerVlc(true);
            }
        }
        // The prompt needs SeriesActivity.u0 + 1 to stay below Y.length(): with u0 at 4 and a
        // length of 5, 4 + 1 < 5 fails and the prompt stays hidden. nextEpisodeShowing keeps it
        // from being shown again on later ticks.
        if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES") && !activity.nextEpisodeShowing
                && SeriesActivity.u0 + 1 < SeriesActivity.Y.length()) {
            activity.nextEpisodeLayout.setVisibility(View.VISIBLE);
            activity.nextEpisodeShowing = true;
            // Focus moves to the next-episode button so it can be pressed without navigating to
            // it.
            activity.nextEpisodeButton.requestFocus();
        }
    }

    // For example, 3725000 ms gives "01:02:05".
    public static String formatTime(long ms) {
        // Integer division drops the sub-second rest, and hours do not wrap, so 360000000 ms
        // prints as "100:00:00".
        long seconds = ms / 1000L;
        return String.format("%02d:%02d:%02d", seconds / 3600L, seconds / 60L % 60L, seconds % 60L);
    }
}
