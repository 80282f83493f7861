/*
 * Drives the player activity through movie and series flows on Robolectric's paused main looper:
 * the resume prompt and saved position, the time bar, the next-episode prompt with both players,
 * ad hand-back, broadcast messages and reminders, remote commands and timed announcements. Each
 * test gets a PlayerFixture (data, settings, local panel server) and launches the activity through
 * start. It then advances clock time with play or idleFor, while player threads get real time to
 * answer. Tests that must seed preferences or databases first create the fixture themselves,
 * because start only builds one when none exists; the @After hook stops its server.
 */
package com.synolix.meowmeowtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Movies and series: time bar, resume, next episode, ads, announcements, reminders. */
@RunWith(RobolectricTestRunner.class)
public class MoviesSeriesTest {
    /**
     * Holds the ad file written by adsOn; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so this starts null in every test method and is
     * set either by the test or by start.
     */
    PlayerFixture fixture;

    @After
    public void stopPanel() {
        // Shuts the fixture's panel server so it doesn't outlive the test.
        fixture.panel.stop();
    }

    PlayStreamEPGActivity start(String category, String player) throws Exception {
        // A test that already built the fixture to seed resume points, ad or announcement settings
        // keeps it, so those values exist when the activity is created.
        if (fixture == null) {
            fixture = new PlayerFixture(category, player, "xtreamcodes");
        }
        // setup() takes the activity through its creation and resume callbacks before returning
        // it.
        return Robolectric.buildActivity(PlayStreamEPGActivity.class, fixture.intent()).setup().get();
    }

    /** Lets the clock run second by second (threads get a moment) until the condition holds. */
    static void play(BooleanSupplier condition, int maxSeconds) throws InterruptedException {
        // Example: with maxSeconds 200 the assertion fails on the 201st check, after 200 clock
        // seconds without the condition holding.
        for (int s = 0; !condition.getAsBoolean(); s++) {
            assertTrue("not reached in " + maxSeconds + " s of clock", s < maxSeconds);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The clock advance alone doesn't run player or network threads; this short real sleep
            // lets them post results before the next check.
            Thread.sleep(2);
        }
    }

    /**
     * Runs every main-looper task due within that span of clock time, but gives background threads
     * no real time, unlike play.
     */
    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static String text(Dialog dialog) {
        // Resume, message and reminder dialogs all put their text in this view.
        return ((TextView) dialog.findViewById(R.id.txt_title_xd)).getText().toString();
    }

    static void back(PlayStreamEPGActivity activity) {
        // Goes straight to the activity's onKeyUp, where its Back handling lives.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    void send(Intent intent) {
        // Setting the package targets the app's own receivers; idling then runs the receiver on
        // the main looper before the caller asserts.
        fixture.app.sendBroadcast(intent.setPackage(fixture.app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void movieResumesAtStoredPointAndSavesPositionOnBack() throws Exception {
        fixture = new PlayerFixture("VOD", "EXO", "xtreamcodes");
        // Resume points are stored in milliseconds, so 100000 is 100 s, under the same id read
        // back at the end of the test.
        new gb.StreamDatabase(fixture.app).setResumePoint(fixture.data.movie.title, "1-201", "100000");
        PlayStreamEPGActivity activity = start("VOD", "EXO");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Resume Playback?", text(dialog));

        click(dialog, R.id.button_yes);
        assertFalse(dialog.isShowing());
        PlayerFixture.waitFor(() -> activity.exoPlayerMain.isPlaying());
        idleFor(30);
        // 100 s resumed plus 30 s of clock gives 130 s.
        assertEquals(130, activity.exoPlayerMain.getCurrentPosition() / 1000);

        back(activity); // the first Back closes the controls
        back(activity);
        assertTrue(activity.isFinishing());
        // Leaving overwrote the stored 100000 with the current position, still 130 s.
        assertEquals(130, new gb.StreamDatabase(fixture.app).getResumePoint("1-201") / 1000);
    }

    @Test
    public void fromStartPlaysFromZeroAndTimeBarShowsPositionAndDuration() throws Exception {
        fixture = new PlayerFixture("VOD", "EXO", "xtreamcodes");
        new gb.StreamDatabase(fixture.app).setResumePoint(fixture.data.movie.title, "1-201", "100000");
        PlayStreamEPGActivity activity = start("VOD", "EXO");
        // Choosing No starts from zero even though a resume point exists.
        click(ShadowDialog.getLatestDialog(), R.id.button_no);
        PlayerFixture.waitFor(() -> activity.exoPlayerMain.isPlaying());
        idleFor(5);

        // The bar's maximum is in seconds: 600 for the 600 s movie, shown as 00:10:00 below.
        assertEquals(600, activity.videoSeekBar.getMax());
        int seconds = activity.videoSeekBar.getProgress(); // the bar ticks once a second
        // Whether 4 or 5 ticks have passed after 5 s depends on where the first tick fell relative
        // to playback start.
        assertTrue(seconds == 4 || seconds == 5);
        assertEquals("00:00:0" + seconds, activity.startTimeText.getText().toString());
        assertEquals("00:10:00", activity.endTimeText.getText().toString());
    }

    @Test
    public void episodeEndsIntoNextEpisodeAndPromptBackSavesAndLeaves() throws Exception {
        fixture = new PlayerFixture("SERIES", "EXO", "xtreamcodes");
        gb.SeriesWatchingDatabase watching = new gb.SeriesWatchingDatabase(fixture.app);
        // Seeds a continue-watching row naming episode S01E02 of the series; the end of the test
        // checks that this row is removed.
        watching.getWritableDatabase().execSQL("INSERT INTO series_watching VALUES ('1-301', '1-3012', 'S01E02')");
        PlayStreamEPGActivity activity = start("SERIES", "EXO");
        PlayerFixture.waitFor(() -> activity.exoPlayerMain.isPlaying());
        View prompt = activity.findViewById(R.id.layout_play_next_episode);

        play(prompt::isShown, 200); // 300 s episode: prompt in its last 120 s
        // Past 180 s means the prompt came no earlier than 120 s before the 300 s end.
        assertTrue(activity.exoPlayerMain.getCurrentPosition() > 180000);
        // Focus goes to the play-next button, so a remote's select key picks it.
        assertTrue(activity.findViewById(R.id.btn_play_next_episode).isFocused());

        activity.findViewById(R.id.btn_play_next_episode).performClick();
        assertFalse(prompt.isShown());
        assertEquals("Night Shift S01E02", activity.programNameText.getText().toString());
        // The new source is the second episode's file under the series path with the account's
        // credentials.
        assertTrue(activity.exoPlayerMain.item.c.uri.toString().endsWith("/series/demo/demo1234/3012.mp4"));
        PlayerFixture.waitFor(() -> activity.exoPlayerMain.isPlaying());
        // Under 1 s: the next episode starts at its beginning, not at the previous episode's
        // position.
        assertTrue(activity.exoPlayerMain.getCurrentPosition() < 1000);

        // Allows up to 220 clock seconds for the prompt in the second episode.
        play(prompt::isShown, 220);
        // This prompt button leaves the player instead of continuing.
        activity.findViewById(R.id.btn_play_episode_back).performClick();
        assertTrue(activity.isFinishing());
        // Near its end the episode counts as watched: its continue-watching row goes.
        assertEquals(0, DatabaseUtils.queryNumEntries(watching.getReadableDatabase(), "series_watching"));
    }

    @Test
    public void vlcTimeBarAndEndReachedPromptNextEpisode() throws Exception {
        // No fixture was made beforehand, so start builds one for series with VLC.
        PlayStreamEPGActivity activity = start("SERIES", "VLC");
        PlayerFixture.waitFor(() -> activity.vlcPlayer.isPlaying());
        idleFor(3);
        // The 300 s episode's length shows as 00:05:00 once VLC reports it.
        assertEquals("00:05:00", activity.endTimeText.getText().toString());

        // Without the time bar, only VLC's end-reached event can open the prompt.
        activity.seekHandler.removeCallbacks(activity.seekRunnable);
        // One second before the end, so VLC's end-reached event fires within the next 2 s of
        // clock.
        activity.vlcPlayer.setTime(activity.vlcPlayer.getLength() - 1000);
        idleFor(2);
        assertTrue(activity.nextEpisodeLayout.isShown());

        activity.nextEpisodeButton.performClick();
        assertFalse(activity.nextEpisodeLayout.isShown());
        assertTrue(activity.vlcPlayer.media.uri.toString().endsWith("/series/demo/demo1234/3012.mp4"));
        PlayerFixture.waitFor(() -> activity.vlcPlayer.isPlaying());
    }

    void adsOn(String preroll) throws Exception {
        File ad = temp.newFile("ad.xml");
        // A minimal VAST document whose creative lasts 5 s; each ad runs that long.
        Files.writeString(ad.toPath(), "<VAST><Ad><Creative><Duration>00:00:05</Duration></Creative></Ad></VAST>");
        String tag = ad.toURI().toString().replace("file:/", "file:///") + "?";
        // A null preroll uses the same file for the pre slot; otherwise the caller's URL goes in,
        // letting a test point at a file that was never written. commit writes synchronously, so
        // the activity reads these values when it is created.
        fixture.prefs.edit().putString("vadse", "yes").putString("vpru", preroll == null ? tag + "pre" : preroll)
                .putString("vmru", tag + "mid").putString("vporu", tag + "post").putString("spru", tag + "pre")
                .putString("smru", tag + "mid").putString("sporu", tag + "post")
                .putString("vmri", "9").putString("smri", "1").putString("prsa", "5").commit();
    }

    /**
     * The main view is visible and the ad view gone only after the ad has handed playback back.
     */
    void assertMainPlaying(PlayStreamEPGActivity activity) {
        assertFalse(activity.adPlaying);
        assertTrue(activity.exoPlayerMain.isPlaying());
        assertEquals(View.GONE, activity.adPlayerView.getVisibility());
        assertEquals(View.VISIBLE, activity.playerViewHolder.getVisibility());
    }

    @Test
    public void adsPlayForTheirDurationAndHandBackToTheMovie() throws Exception {
        fixture = new PlayerFixture("VOD", "EXO", "xtreamcodes");
        adsOn(null);
        PlayStreamEPGActivity activity = start("VOD", "EXO");
        // The activity appends its own parameters after the slot name, starting with "&cd=".
        assertTrue(activity.vastUrlInUse.contains("ad.xml?pre&cd="));
        PlayerFixture.waitFor(() -> activity.adPlayer != null && activity.adPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.adPlayerView.getVisibility());
        assertFalse(activity.exoPlayerMain.isPlaying());
        // At 4 s of a 5 s creative the ad is still on.
        idleFor(4);
        assertTrue(activity.adPlaying);
        idleFor(1);
        // The movie's own source is read on a thread of its own, while the ad played.
        PlayerFixture.waitFor(() -> !activity.adPlaying && activity.exoPlayerMain.isPlaying());
        assertMainPlaying(activity);

        // Postroll once 120 s before the 600 s end; the 9-minute midroll comes after it.
        play(() -> activity.adPlaying, 490);
        assertTrue(activity.vastUrlInUse.contains("ad.xml?post&"));
        // A tolerance of 1 s around 481 s covers the one-second steps of play.
        assertEquals(481, activity.exoPlayerMain.getCurrentPosition() / 1000.0, 1);
        // The movie stays paused under the ad.
        assertFalse(activity.exoPlayerMain.isPlaying());
        play(() -> !activity.adPlaying, 10);
        assertMainPlaying(activity);

        play(() -> activity.adPlaying, 70);
        assertTrue(activity.vastUrlInUse.contains("ad.xml?mid&"));
        // The midroll comes about 540 s in, after the postroll, within the same 1 s tolerance.
        assertEquals(540, activity.exoPlayerMain.getCurrentPosition() / 1000.0, 1);
        play(() -> !activity.adPlaying, 10);
        assertMainPlaying(activity);
    }

    @Test
    public void unreadableAdTagReturnsToTheMovie() throws Exception {
        fixture = new PlayerFixture("VOD", "EXO", "xtreamcodes");
        // The tag ends in '?' with no slot name, so the URL in use reads missing.xml?&cd=.
        adsOn(new File(temp.getRoot(), "missing.xml").toURI() + "?");
        PlayStreamEPGActivity activity = start("VOD", "EXO");
        assertTrue(activity.vastUrlInUse.contains("missing.xml?&cd="));
        // An unreadable tag doesn't leave the movie waiting: the ad flag clears and the movie
        // plays.
        PlayerFixture.waitFor(() -> !activity.adPlaying && activity.exoPlayerMain.isPlaying());
        assertMainPlaying(activity);
    }

    @Test
    public void messageClosesAndReminderSwitchesToItsChannel() throws Exception {
        PlayStreamEPGActivity activity = start("VOD", "EXO");
        // Messages and reminders share this action; the "type" extra selects the handling.
        Intent message = new Intent("PlayStreamEPGActivityProgramAndMessageReceiver");
        send(new Intent(message).putExtra("message", "Service at 2 am").putExtra("type", "message"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Message!\nService at 2 am", text(dialog));
        click(dialog, R.id.button_yes);
        // Runs the dismissal and any work it posted before checking that nothing else started.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // A plain message only closes its dialog and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The reminder reads the channel to switch to from these store keys; the new intent
        // asserted below carries stream 104 and a URL built from the panel's base URL.
        fixture.store.putString("ORT_program_reminder_Stream_id", "104");
        fixture.store.putString("ORT_program_reminder_Channel_name", "Track and Field");
        fixture.store.putString("ORT_program_reminder_Category_id", "2");
        fixture.store.putString("ORT_program_reminder_Category_name", "Sports");
        fixture.store.putString("ORT_program_reminder_Direct_source", "");
        send(new Intent(message).putExtra("message", "Relay Finals starts").putExtra("type", "program_reminder"));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Message!\nRelay Finals starts", text(dialog));
        click(dialog, R.id.button_yes);
        // The switch happens through posted work, so this waits until the activity finishes
        // itself.
        PlayerFixture.waitFor(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayStreamEPGActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("stream_id"));
        assertEquals("Track and Field", next.getStringExtra("name"));
        assertEquals("1", next.getStringExtra("position"));
        assertEquals(fixture.panel.baseUrl() + "/live/demo/demo1234/104.m3u8", next.getStringExtra("streamurl"));
        // Switching also rewrites the stored category from VOD to the reminder's live category and
        // its name.
        assertEquals("TV", fixture.store.getString("ORT_WHICH_CAT", ""));
        assertEquals("Sports", fixture.store.getString("ORT_CAT_NAME", ""));
    }

    @Test
    public void remoteCommandsPauseSkipAndPlay() throws Exception {
        PlayStreamEPGActivity activity = start("VOD", "EXO");
        PlayerFixture.waitFor(() -> activity.exoPlayerMain.isPlaying());
        idleFor(20);
        // Remote commands arrive as this broadcast with the command name in "comm".
        Intent command = new Intent("PlayStreamEPGActivity_finish_alert");
        send(new Intent(command).putExtra("comm", "pause"));
        assertFalse(activity.exoPlayerMain.isPlaying());
        assertEquals("paused", activity.playbackState);
        long position = activity.exoPlayerMain.getCurrentPosition();
        send(new Intent(command).putExtra("comm", "forward"));
        // Forward and rewind move 15 s each; the player is paused, so the position doesn't drift
        // between steps.
        assertEquals(position + 15000, activity.exoPlayerMain.getCurrentPosition());
        send(new Intent(command).putExtra("comm", "rewind"));
        assertEquals(position, activity.exoPlayerMain.getCurrentPosition());
        send(new Intent(command).putExtra("comm", "play"));
        assertTrue(activity.exoPlayerMain.isPlaying());
        assertEquals("playing", activity.playbackState);
    }

    @Test
    public void showAnnShowsAnnouncementUntilItsMinutesPass() throws Exception {
        fixture = new PlayerFixture("VOD", "EXO", "xtreamcodes");
        fixture.prefs.edit().putString("announcement", "Road works tonight").putString("ann_status", "ACTIVE")
                .putString("ann_disappear", "2").commit();
        PlayStreamEPGActivity activity = start("VOD", "EXO");
        // Before any announcement the layout sits at alpha 0.
        assertEquals(0F, activity.announceLayout.getAlpha(), 0F);

        // showAnn takes its text and status from the preferences written before start.
        send(new Intent("PlayStreamEPGActivity_finish_alert").putExtra("comm", "showAnn"));
        assertEquals("Road works tonight", activity.announceView.getText().toString());
        assertEquals(1F, activity.announceLayout.getAlpha(), 0F);
        // ann_disappear of 2 gives 120 s: the announcement still shows at 119 s and is hidden by
        // 121 s.
        idleFor(119);
        assertEquals(1F, activity.announceLayout.getAlpha(), 0F);
        idleFor(2);
        assertEquals(0F, activity.announceLayout.getAlpha(), 0F);
    }
}
