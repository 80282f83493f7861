/*
 * Exercises the player activity's on-screen controls with ExoPlayer and VLC on a landscape 960x540
 * dp screen: play/pause, skip buttons and their limits, zoom modes, and the audio, video and
 * subtitle track dialogs. It also covers empty-track info dialogs, channel change, recording,
 * buffering state, D-pad seeking and volume keys. Each test builds a new PlayerFixture and creates
 * the activity from its intent; through start, most then wait until the chosen player reports
 * playing. Track dialogs are read with trackList and rows, which turn the latest dialog's list
 * into labels with '*' on checked rows. The @After hook clears the static ad flag one test sets
 * and stops the panel server.
 */
package com.synolix.meowmeowtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PlaybackControlsTest {
    private PlayerFixture fixture;
    private PlayStreamEPGActivity activity;

    @After
    public void stopPanel() {
        // The flag is static and outlives the test; noTracksShowsTheInfoDialogAndOkClosesIt sets
        // it true, so it is reset before the next test.
        com.synolix.meowmeowtv.util.Config.vastAdsEnabled = false;
        fixture.panel.stop();
    }

    /** Starts the movie or the first live channel and waits until it plays. */
    private void start(String category, String player) throws Exception {
        fixture = new PlayerFixture(category, player, "xtreamcodes");
        activity = Robolectric.buildActivity(PlayStreamEPGActivity.class, fixture.intent()).setup().get();
        // For VLC, isPlaying alone isn't enough: playbackState must also read "playing", so later
        // assertions on the state start from a settled player.
        PlayerFixture.waitFor(() -> player.equals("EXO") ? activity.exoPlayerMain.isPlaying()
                : activity.vlcPlayer != null && activity.vlcPlayer.isPlaying() && activity.playbackState.equals("playing"));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms; idle(0) runs only tasks already due, such as
        // work posted by a dialog button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ListView trackList() {
        // Exo track choices appear as a custom ListView inside the latest AlertDialog; the cast
        // fails if the latest dialog is of another kind.
        return (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
    }

    private static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int r = 0; r < list.getCount(); r++) {
            // Example: None, English and French with French checked give "None,English,French*",
            // with no comma after the last row.
            text.append(list.getItemAtPosition(r)).append(list.isItemChecked(r) ? "*" : "").append(r + 1 < list.getCount() ? "," : "");
        }
        return text.toString();
    }

    @Test
    public void playPauseButtonTogglesExo() throws Exception {
        start("VOD", "EXO");
        activity.playButton.performClick();
        assertFalse(activity.exoPlayerMain.isPlaying());
        assertEquals("paused", activity.playbackState);
        activity.playButton.performClick();
        assertTrue(activity.exoPlayerMain.isPlaying());
        assertEquals("playing", activity.playbackState);
    }

    @Test
    public void playPauseButtonTogglesVlc() throws Exception {
        start("VOD", "VLC");
        activity.playButton.performClick();
        assertFalse(activity.vlcPlayer.isPlaying());
        activity.playButton.performClick();
        assertTrue(activity.vlcPlayer.isPlaying());
    }

    @Test
    public void forwardAndRewindButtonsMoveThePosition() throws Exception {
        start("VOD", "EXO");
        // Twenty seconds in, a 15 s rewind stays above zero and returns exactly to the earlier
        // position.
        idle(20000);
        long position = activity.exoPlayerMain.getCurrentPosition();
        activity.forwardButton.performClick();
        assertEquals(position + 15000, activity.exoPlayerMain.getCurrentPosition());
        activity.rewindButton.performClick();
        assertEquals(position, activity.exoPlayerMain.getCurrentPosition());
    }

    @Test
    public void skipsNearTheEndsStopInsideTheMovie() throws Exception {
        start("VOD", "EXO");
        idle(5000);
        activity.rewindButton.performClick();
        // Rewinding 15 s from about 5 s stops at 1 ms instead of going below zero.
        assertEquals(1, activity.exoPlayerMain.getCurrentPosition());
        idle(590000);
        activity.forwardButton.performClick();
        // About 590 s in, a 15 s skip would pass the 600 s end; forward stops at 598000 ms
        // instead.
        assertEquals(598000, activity.exoPlayerMain.getCurrentPosition());
    }

    @Test
    public void vlcSkipsMoveThePositionAndStopInsideTheMovie() throws Exception {
        start("VOD", "VLC");
        idle(20000);
        long position = activity.vlcPlayer.getTime();
        activity.forwardButton.performClick();
        assertEquals(position + 15000, activity.vlcPlayer.getTime());
        activity.rewindButton.performClick();
        activity.rewindButton.performClick();
        // Two rewinds from position plus 15 s land 15 s before the original position.
        assertEquals(position - 15000, activity.vlcPlayer.getTime());
        activity.rewindButton.performClick();
        // From about 5 s a further rewind stops at 0 with VLC, where Exo stops at 1 ms.
        assertEquals(0, activity.vlcPlayer.getTime());
        idle(590000);
        activity.forwardButton.performClick();
        // Past the end a VLC forward lands at 575000 ms, 25 s short of the 600 s end.
        assertEquals(575000, activity.vlcPlayer.getTime());
    }

    @Test
    public void zoomStepsModesWithExo() throws Exception {
        start("VOD", "EXO");
        activity.zoomButton.performClick();
        // The first press gives resize mode 4, shown in a toast and saved as a string; the next
        // press gives 0.
        assertEquals(4, activity.playerView.getResizeMode());
        assertEquals("ZOOM: 4", ShadowToast.getTextOfLatestToast());
        assertEquals("4", fixture.prefs.getString("video_resize_exo", null));
        activity.zoomButton.performClick();
        assertEquals(0, activity.playerView.getResizeMode());
        assertEquals("ZOOM: 0", ShadowToast.getTextOfLatestToast());
        assertEquals("0", fixture.prefs.getString("video_resize_exo", null));
    }

    @Test
    public void zoomStepsModesWithVlc() throws Exception {
        start("VOD", "VLC");
        activity.zoomButton.performClick();
        // VLC modes are saved under their own key: mode 0 clears the aspect ratio (best fit) and
        // mode 1 forces 16:9.
        assertEquals("0", fixture.prefs.getString("video_resize_vlc", null));
        assertEquals("ZOOM: BEST FIT", ShadowToast.getTextOfLatestToast());
        assertNull(activity.vlcPlayer.aspectRatio);
        activity.zoomButton.performClick();
        assertEquals("1", fixture.prefs.getString("video_resize_vlc", null));
        assertEquals("16:9", activity.vlcPlayer.aspectRatio);
    }

    @Test
    public void audioChoiceAppliesOnOkAndCancelDropsIt() throws Exception {
        start("VOD", "EXO");
        activity.audioButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's title is the movie's name.
        assertEquals("The Quiet Lighthouse", shadowOf(dialog).getTitle());
        assertEquals("None,English,French", rows(trackList()));
        // Row 2 is French; choosing it and pressing OK applies it, so the reopened list shows it
        // checked.
        shadowOf(trackList()).performItemClick(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        activity.audioButton.performClick();
        assertEquals("None,English,French*", rows(trackList()));
        shadowOf(trackList()).performItemClick(1);
        // The tap only marks English in the open list; Cancel below drops it, and the reopened
        // list still shows French.
        assertEquals("None,English*,French", rows(trackList()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        activity.audioButton.performClick();
        assertEquals("None,English,French*", rows(trackList()));
    }

    @Test
    public void videoNoneExcludesTracksAndDisablesTheRenderer() throws Exception {
        start("VOD", "EXO");
        activity.videoButton.performClick();
        // The video list lets several rows be checked at once.
        assertEquals(ListView.CHOICE_MODE_MULTIPLE, trackList().getChoiceMode());
        shadowOf(trackList()).performItemClick(1);
        shadowOf(trackList()).performItemClick(0);
        // After tapping 640x360 and then None, only None is checked, and that survives OK and
        // reopening.
        assertEquals("None*,640x360", rows(trackList()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        activity.videoButton.performClick();
        assertEquals("None*,640x360", rows(trackList()));
    }

    @Test
    public void customSubtitleButtonOpensTheSubtitleChoice() throws Exception {
        start("VOD", "EXO");
        // This button opens the same subtitle list as subtitleButton: None chosen here shows
        // checked when subtitleButton reopens it.
        activity.customSubButton.performClick();
        assertEquals("None,English,French", rows(trackList()));
        shadowOf(trackList()).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        activity.subtitleButton.performClick();
        assertEquals("None*,English,French", rows(trackList()));
    }

    @Test
    public void noTracksShowsTheInfoDialogAndOkClosesIt() throws Exception {
        fixture = new PlayerFixture("TV", "EXO", "xtreamcodes");
        // Points the live channel at stream 999, where the player finds no tracks, so the track
        // buttons open info dialogs instead of lists.
        Intent intent = fixture.intent().putExtra("streamurl", fixture.panel.baseUrl() + "/live/demo/demo1234/999.m3u8");
        activity = Robolectric.buildActivity(PlayStreamEPGActivity.class, intent).setup().get();
        activity.videoButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Video Available.", ((TextView) dialog.findViewById(R.id.txt_title_xd)).getText().toString());
        dialog.findViewById(R.id.button_yes).performClick();
        assertFalse(dialog.isShowing());
        activity.audioButton.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Audio Available.", ((TextView) dialog.findViewById(R.id.txt_title_xd)).getText().toString());
        dialog.dismiss();
        // With ads enabled and an ad marked as playing, the video button opens nothing: the latest
        // dialog is still the dismissed one.
        com.synolix.meowmeowtv.util.Config.vastAdsEnabled = true;
        activity.adPlaying = true;
        activity.videoButton.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void subtitlesOnARadioSayThereAreNone() throws Exception {
        fixture = new PlayerFixture("TV", "EXO", "xtreamcodes");
        // This channel has no subtitle tracks, so the subtitle button shows the info dialog.
        Intent intent = fixture.intent().putExtra("streamurl", fixture.panel.baseUrl() + "/live/demo/demo1234/105.m3u8");
        activity = Robolectric.buildActivity(PlayStreamEPGActivity.class, intent).setup().get();
        PlayerFixture.waitFor(() -> activity.exoPlayerMain.isPlaying());
        activity.subtitleButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Subtitles Available.", ((TextView) dialog.findViewById(R.id.txt_title_xd)).getText().toString());
    }

    @Test
    public void vlcChannelChangeReleasesTheOldLibraryAndMedia() throws Exception {
        start("TV", "VLC");
        org.videolan.libvlc.MediaPlayer first = activity.vlcPlayer;
        // Picking row 1 of the channel list switches channel; the old media and its LibVLC are
        // released before the new player comes up.
        activity.channelListView.performItemClick(null, 1, 1);
        assertTrue(first.media.released && first.media.libVLC.released);
        PlayerFixture.waitFor(() -> activity.vlcPlayer.isPlaying());
        // The new player runs on a fresh library instance, not the released one.
        assertFalse(activity.vlcPlayer.media.libVLC.released);
    }

    @Test
    public void vlcSubtitleAndAudioListsSetTheTrack() throws Exception {
        start("VOD", "VLC");
        activity.subtitleButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose Subtitle Language", shadowOf(dialog).getTitle());
        // VLC track dialogs use the dialog's plain item list rather than the custom ListView used
        // with Exo.
        assertArrayEquals(new CharSequence[] {"English", "French"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(1);
        // Row 1 selects the second SPU track by its id, not by its index.
        assertEquals(activity.vlcPlayer.getSpuTracks()[1].id, activity.vlcPlayer.getSpuTrack());
        assertFalse(dialog.isShowing());
        activity.audioButton.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] {"English", "French"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(1);
        assertEquals(activity.vlcPlayer.getAudioTracks()[1].id, activity.vlcPlayer.getAudioTrack());
    }

    @Test
    public void recordButtonWritesAndListsTheRecording() throws Exception {
        start("TV", "VLC");
        // The first press starts recording and shows the logo; the second press stops it and
        // writes the database row.
        activity.recordButton.performClick();
        assertEquals(View.VISIBLE, activity.recordingLogo.getVisibility());
        PlayerFixture.waitFor(() -> activity.vlcPlayer.isPlaying());
        // Recordings go to rec_path, the app's files directory set by the fixture, with names
        // starting with the channel name without its space.
        File[] files = new File(fixture.prefs.getString("rec_path", null)).listFiles((dir, name) -> name.startsWith("HarbourNews"));
        assertEquals(1, files.length);
        // The file starts with the stream's m3u8 playlist header.
        assertTrue(new String(Files.readAllBytes(files[0].toPath())).startsWith("#EXTM3U"));
        activity.recordButton.performClick();
        assertEquals(View.GONE, activity.recordingLogo.getVisibility());
        try (Cursor row = activity.recorder.getReadableDatabase().rawQuery("SELECT path, name FROM recordings", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // The row keeps the file's full path and the channel's display name.
            assertEquals(files[0].getPath(), row.getString(0));
            assertEquals("Harbour News", row.getString(1));
        }
    }

    @Test
    public void vlcEventsDriveTheBufferingBarAndState() throws Exception {
        start("VOD", "VLC");
        // Once playing, the buffering bar is invisible rather than gone.
        assertEquals(View.INVISIBLE, activity.bufferingBar.getVisibility());
        activity.playButton.performClick();
        idle(0);
        assertEquals("paused", activity.playbackState);
        activity.playButton.performClick();
        idle(0);
        assertEquals("playing", activity.playbackState);
        // A source that never opens leaves the bar up: buffering starts, playing never comes.
        Intent intent = fixture.intent().putExtra("streamurl", fixture.panel.baseUrl() + "/movie/demo/demo1234/999.mp4");
        PlayStreamEPGActivity broken = Robolectric.buildActivity(PlayStreamEPGActivity.class, intent).setup().get();
        // Real time lets VLC's thread report buffering before the clock moves.
        Thread.sleep(500);
        idle(1000);
        assertEquals(View.VISIBLE, broken.bufferingBar.getVisibility());
        assertFalse(broken.vlcPlayer.isPlaying());
    }

    @Test
    public void dpadOnTheFocusedSeekBarMovesTheMovie() throws Exception {
        start("VOD", "EXO");
        idle(1000);
        activity.videoSeekBar.requestFocus();
        // Progress is in seconds, and one D-pad right on the focused bar moves it 30 s.
        int target = activity.videoSeekBar.getProgress() + 30;
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The seek lands exactly on the target second, in milliseconds.
        assertEquals(target * 1000L, activity.exoPlayerMain.getCurrentPosition());
        idle(1000);
        String time = activity.startTimeText.getText().toString();
        // A bar tick may fall in the following second, so the text may read target or target + 1.
        assertTrue(time, time.equals(String.format("00:00:%02d", target)) || time.equals(String.format("00:00:%02d", target + 1)));
    }

    @Test
    public void upAndDownStepTheMovieVolumeWhileTheControlsAreHidden() throws Exception {
        start("VOD", "EXO");
        idle(5000);
        // After 5 s the controls are hidden, so the down key steps the volume instead of moving
        // focus.
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(0.8F, activity.exoPlayerMain.A, 0.001F);
        // The volume bar's progress is saved as a string under last_volume.
        assertEquals(String.valueOf(activity.videoVolumeSeekBar.getProgress()), fixture.prefs.getString("last_volume", null));
        assertEquals(View.VISIBLE, activity.seekbarHolderVideo.getVisibility());
        // The volume bar hides again within 4 s of clock.
        idle(4000);
        assertEquals(View.GONE, activity.seekbarHolderVideo.getVisibility());
    }
}
