/*
 * Runs PlayStreamEPGActivity under Robolectric on a 960 by 540 dp landscape screen against a
 * PlayerFixture panel, either xtreamcodes or ezserver. It checks what the live TV screen lists,
 * shows and plays. Each test first calls start, which builds the fixture and the activity and
 * waits until the guide adapter exists; the After method then releases the players and stops the
 * fixture's panel. Timed behaviour is checked by moving the main looper's clock forward with idle,
 * so delays are exact looper milliseconds. Background loads are awaited with
 * PlayerFixture.waitFor.
 */
package com.synolix.meowmeowtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.SampleProvider;

/** Live TV: channel list, guide, channel and category changes, favourites, control timers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LiveTvTest {
    PlayerFixture fixture;
    ActivityController<PlayStreamEPGActivity> controller;
    PlayStreamEPGActivity activity;

    @After
    public void stop() {
        if (activity != null) {
            activity.releasePlayers();
        }
        fixture.panel.stop();
    }

    /**
     * Builds a live TV fixture for EXO playback on the given panel, puts the password in place of
     * the /demo1234/ path segment of the intent's streamurl, and runs setup through resume. A
     * streamurl without that segment is left unchanged.
     */
    void start(String panel, String password) throws Exception {
        fixture = new PlayerFixture("TV", "EXO", panel);
        Intent intent = fixture.intent();
        intent.putExtra("streamurl", intent.getStringExtra("streamurl").replace("/demo1234/", "/" + password + "/"));
        controller = Robolectric.buildActivity(PlayStreamEPGActivity.class, intent).setup();
        activity = controller.get();
        PlayerFixture.waitFor(() -> activity.epgAdapter != null);
    }

    void start(String panel) throws Exception {
        start(panel, "demo1234");
    }

    /**
     * Builds a fresh row view for the position straight from the adapter and reads one child's
     * text, so it works whether or not the row is laid out on screen.
     */
    static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list).findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due within that span.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Only onKeyUp is called, with an ACTION_UP event, so the activity's key-up handling alone is
     * exercised.
     */
    void key(int keyCode) {
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Gives the time text expected in the guide rows, in the h:mm a pattern with US locale and the
     * default time zone, for example "9:00 AM - 10:30 AM".
     */
    static String timeRange(SampleProvider.Programme p) {
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
        return format.format(new Date(p.start)) + " - " + format.format(new Date(p.stop));
    }

    /** Picks the channel already playing, which goes full screen with the controls shown. */
    void fullScreen() {
        activity.channelListView.performItemClick(null, activity.channelPosition, 0);
        // Mode "0" is full screen and "1" the layout with side list and guide, as the tap and back
        // test below shows.
        assertEquals("0", activity.epgListMode);
    }

    void assertControls(boolean shown) {
        // Hidden controls must be GONE, not INVISIBLE, and the mediaControlsShown flag must agree
        // with both layouts.
        int visibility = shown ? View.VISIBLE : View.GONE;
        assertEquals(visibility, activity.mediaControlLayout.getVisibility());
        assertEquals(visibility, activity.chUpDownLayout.getVisibility());
        assertEquals(shown, activity.mediaControlsShown);
    }

    void assertChannelRowsAndGuide(String panel) throws Exception {
        start(panel);
        ListView channels = activity.channelListView;
        assertEquals(2, channels.getAdapter().getCount());
        assertEquals("2", row(channels, 1, R.id.txt_row_channel_num));
        assertEquals("Valley Live", row(channels, 1, R.id.txt_row_channel_name));
        // Only some drawable is required on row 0's icon, not a particular image.
        ImageView icon = channels.getAdapter().getView(0, null, channels).findViewById(R.id.img_row_channel_icon);
        assertNotNull(icon.getDrawable());
        assertEquals("News", text(activity.catNameText));
        // The expected guide is the fixture's own sample data for channel 0, compared row by row
        // for title and time.
        List<SampleProvider.Programme> programmes = fixture.data.channels.get(0).programmes;
        assertEquals(4, activity.epgListView.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(programmes.get(i).title, row(activity.epgListView, i, R.id.txt_row_epg_title));
            assertEquals(timeRange(programmes.get(i)), row(activity.epgListView, i, R.id.txt_row_epg_time));
        }
        assertEquals("Morning Desk", text(activity.epgTitleText));
        assertEquals(timeRange(programmes.get(0)), text(activity.epgTimeText));
    }

    @Test
    public void startShowsChannelRowsAndGuideFromLocalEpg() throws Exception {
        assertChannelRowsAndGuide("xtreamcodes");
    }

    @Test
    public void startShowsChannelRowsAndGuideFetchedFromEzserverPanel() throws Exception {
        // Same checks as the first test; here the guide rows come from the ezserver panel rather
        // than a local guide.
        assertChannelRowsAndGuide("ezserver");
    }

    @Test
    public void channelWithoutGuideOnEzserverSaysSoInTheInfoPanel() throws Exception {
        start("ezserver");
        click(R.id.btn_right_cat);
        // Waits for both the new category name and a scheduled epgRunnable, so the Sports list is
        // in place before a row is picked.
        PlayerFixture.waitFor(() -> text(activity.catNameText).equals("Sports") && activity.epgRunnable != null);
        // Row 2 of Sports is Stadium Radio, which the panel has no guide for.
        activity.channelListView.performItemClick(null, 2, 2);
        PlayerFixture.waitFor(() -> activity.epgList.size() > 0);
        // The not-available string fills both the title and the description, the time goes blank,
        // and the second description is hidden.
        String none = activity.getString(R.string.xc_epg_not_available_for_this_channel);
        assertEquals("Stadium Radio", text(activity.channelNameText));
        assertEquals(none, text(activity.epgTitleText));
        assertEquals("", text(activity.epgTimeText));
        assertEquals(none, text(activity.programDescText));
        assertEquals(View.GONE, activity.programDesc2Text.getVisibility());
        // Picking row 0 afterwards brings back a real title, Match Day, and the second
        // description, so the empty-guide state does not persist.
        activity.channelListView.performItemClick(null, 0, 0);
        PlayerFixture.waitFor(() -> activity.epgList.size() > 0);
        assertEquals("Match Day", text(activity.epgTitleText));
        assertEquals(View.VISIBLE, activity.programDesc2Text.getVisibility());
    }

    @Test
    public void guideRowClickFillsInfoPanel() throws Exception {
        start("xtreamcodes");
        // Guide row 2 is the third programme of channel 0, so it is matched against fixture data
        // index 2.
        activity.epgListView.performItemClick(null, 2, 2);
        assertEquals("World Today", text(activity.epgTitleText));
        assertEquals(timeRange(fixture.data.channels.get(0).programmes.get(2)), text(activity.epgTimeText));
        assertEquals("Reports from abroad.", text(activity.programDesc2Text));
        assertEquals(View.VISIBLE, activity.programDesc2Text.getVisibility());
    }

    @Test
    public void pickedChannelPlaysWithItsGuideAndThePlayingOneGoesFullScreen() throws Exception {
        start("xtreamcodes");
        // Row 1 is Valley Live with stream id 102. Its URL is built as baseUrl plus
        // /live/demo/demo1234/ plus the id plus .m3u8, and the main player's item must carry that
        // same URL.
        activity.channelListView.performItemClick(null, 1, 1);
        assertEquals("102", activity.streamId);
        assertEquals(fixture.panel.baseUrl() + "/live/demo/demo1234/102.m3u8", activity.streamUrl);
        assertEquals("Valley Live", text(activity.programNameText));
        assertEquals("Valley Morning", text(activity.epgTitleText));
        assertEquals(activity.streamUrl, activity.exoPlayerMain.item.c.uri.toString());
        // Waits for real playback; picking a new channel leaves the list and guide layout in
        // place, mode "1".
        PlayerFixture.waitFor(() -> activity.exoPlayerMain.isPlaying());
        assertEquals("1", activity.epgListMode);
        // Picking row 1 again, now the playing channel, goes full screen and keeps stream 102.
        fullScreen();
        assertEquals("102", activity.streamId);
    }

    @Test
    public void pickedChannelOnEzserverGetsItsOwnGuideFromThePanel() throws Exception {
        start("ezserver");
        // On ezserver the picked channel's guide is fetched after the pick, so the test waits on
        // epgList before reading the first row.
        activity.channelListView.performItemClick(null, 1, 1);
        PlayerFixture.waitFor(() -> activity.epgList.size() > 0);
        assertEquals("Valley Morning", row(activity.epgListView, 0, R.id.txt_row_epg_title));
        fullScreen();
        // Channel up in full screen goes back to channel 0, whose guide is fetched again and
        // starts with Morning Desk.
        click(R.id.btn_ch_up);
        PlayerFixture.waitFor(() -> activity.epgList.size() > 0);
        assertEquals("Morning Desk", row(activity.epgListView, 0, R.id.txt_row_epg_title));
    }

    @Test
    public void longClickTogglesFavouriteAndFavouritesCategoryListsThem() throws Exception {
        start("xtreamcodes");
        ListView channels = activity.channelListView;
        // Calls the long-click listener directly on row 1 (Valley Live). Both the toast and the
        // database entry for PlayerFixture.PROFILE_ID must show the toggle.
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 1);
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.streamDb.isFavourite("102", PlayerFixture.PROFILE_ID));
        // Two left steps from News pass Recent Search and then reach Favourites, the same order
        // LiveTvLists.getCategories gives those two entries at the head of the list.
        click(R.id.btn_left_cat);
        PlayerFixture.waitFor(() -> text(activity.catNameText).equals("Recent Search"));
        click(R.id.btn_left_cat);
        PlayerFixture.waitFor(() -> text(activity.catNameText).equals("Favourites"));
        // Two rows after a single addition means Harbour News was already a favourite for this
        // profile before the test began.
        assertEquals(2, channels.getAdapter().getCount());
        assertEquals("Harbour News", row(channels, 0, R.id.txt_row_channel_name));
        assertEquals("Valley Live", row(channels, 1, R.id.txt_row_channel_name));
        // Row 1 of the favourites list is Valley Live, so the same long-click now removes it.
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 1);
        assertEquals("Removed from Favourites", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.streamDb.isFavourite("102", PlayerFixture.PROFILE_ID));
    }

    @Test
    public void channelButtonsStepChannelsInFullScreenWithoutWrapping() throws Exception {
        start("xtreamcodes");
        // In list mode the down button leaves 101 playing; channel stepping is checked only once
        // full screen is on.
        click(R.id.btn_ch_down);
        assertEquals("101", activity.streamId);
        fullScreen();
        // In full screen the buttons stop at the ends. Up on the first channel and down on the
        // last change nothing, while down and up step between 101 and 102.
        click(R.id.btn_ch_up);
        assertEquals("101", activity.streamId);
        click(R.id.btn_ch_down);
        assertEquals("102", activity.streamId);
        assertEquals("Valley Live", text(activity.programNameText));
        assertEquals("Valley Morning", text(activity.epgTitleText));
        assertEquals(activity.streamUrl, activity.exoPlayerMain.item.c.uri.toString());
        click(R.id.btn_ch_down);
        assertEquals("102", activity.streamId);
        click(R.id.btn_ch_up);
        assertEquals("101", activity.streamId);
        assertEquals("Morning Desk", text(activity.epgTitleText));
    }

    /** The list's selection goes back to the current channel only when the delayed task runs. */
    void assertCategoryArrowsAndDelayedFocus(String panel, long delayMs) throws Exception {
        start(panel);
        click(R.id.btn_right_cat);
        PlayerFixture.waitFor(() -> text(activity.catNameText).equals("Sports") && activity.epgRunnable != null);
        ListView channels = activity.channelListView;
        assertEquals("Goal Arena", row(channels, 0, R.id.txt_row_channel_name));
        assertEquals("Track and Field", row(channels, 1, R.id.txt_row_channel_name));
        // Moves the selection to row 1, then checks it is still there 500 ms before delayMs and
        // back on row 0 at delayMs.
        channels.setSelection(1);
        idle(delayMs - 500);
        assertEquals(1, channels.getSelectedItemPosition());
        idle(500);
        assertEquals(0, channels.getSelectedItemPosition());
        // Sports is index 3, after Favourites, Recent Search and News, and a further right step
        // leaves categoryPosition there.
        click(R.id.btn_right_cat);
        assertEquals(3, activity.categoryPosition);
        click(R.id.btn_left_cat);
        PlayerFixture.waitFor(() -> text(activity.catNameText).equals("News"));
        assertEquals("Harbour News", row(channels, 0, R.id.txt_row_channel_name));
    }

    @Test
    public void categoryArrowsChangeListAndFocusReturnsAfter12sWithLocalEpg() throws Exception {
        // With a local guide the selection returns 12 s after the category change, 2 s later than
        // on the ezserver panel below.
        assertCategoryArrowsAndDelayedFocus("xtreamcodes", 12000);
    }

    @Test
    public void categoryArrowsChangeListAndFocusReturnsAfter10sWithPanelEpg() throws Exception {
        assertCategoryArrowsAndDelayedFocus("ezserver", 10000);
    }

    @Test
    public void controlsHideAfter5sAfter10sAndAfterTheBackButton() throws Exception {
        start("xtreamcodes");
        fullScreen();
        // Controls come up with full screen and hide at exactly 5 s: still shown at 4.9 s, gone at
        // 5.0 s.
        assertControls(true);
        idle(4900);
        assertControls(true);
        idle(100);
        assertControls(false);
        // Shown again at 6 s: scheduleHide's task from the first showing hides them at 10 s.
        idle(1000);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(3900);
        assertControls(true);
        idle(100);
        assertControls(false);
        // With the controls shown again, the back button hides them within 100 ms, long before any
        // timer, and returns to mode "1".
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        click(R.id.btn_back);
        idle(100);
        assertControls(false);
        assertEquals("1", activity.epgListMode);
    }

    @Test
    public void leftAndRightStepTheVolumeWhileTheControlsAreHidden() throws Exception {
        start("xtreamcodes");
        fullScreen();
        // The 5 s wait lets the controls hide first, so the left and right keys act while they are
        // hidden.
        idle(5000);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        // After one left press exoPlayerMain.A reads 0.8, and after one right press 0.9. Each
        // press stores the volume seek bar's progress as text under last_volume.
        assertEquals(0.8F, activity.exoPlayerMain.A, 0.001F);
        assertEquals(String.valueOf(activity.audioVolumeSeekBar.getProgress()), fixture.prefs.getString("last_volume", null));
        assertEquals(View.VISIBLE, activity.seekbarHolder.getVisibility());
        idle(2000);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0.9F, activity.exoPlayerMain.A, 0.001F);
        assertEquals(String.valueOf(activity.audioVolumeSeekBar.getProgress()), fixture.prefs.getString("last_volume", null));
        // The seek bar holder stays up until 4 s after the right press, 6 s after the left one,
        // and is gone at that point.
        idle(3900);
        assertEquals(View.VISIBLE, activity.seekbarHolder.getVisibility());
        idle(100);
        assertEquals(View.GONE, activity.seekbarHolder.getVisibility());
    }

    @Test
    public void movingFocusAmongTheControlsKeepsThemUp() throws Exception {
        start("xtreamcodes");
        fullScreen();
        // Focus moves at 4 s and 8 s each come before a 5 s hide would fall. At 9 s the controls
        // are still up, and by 14 s they are hidden.
        idle(4000);
        assertTrue(activity.zoomButton.requestFocus());
        idle(4000);
        assertTrue(activity.audioButton.requestFocus());
        idle(1000);
        assertControls(true);
        idle(5000);
        assertControls(false);
    }

    @Test
    public void tapOnThePlayerGoesFullScreenAndBackReturnsToTheGuide() throws Exception {
        start("xtreamcodes");
        // A touch down and up at the same instant and point act as a tap on the top layer. A
        // second later the player holder fills screenWidth by screenHeight.
        long now = SystemClock.uptimeMillis();
        activity.topLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.topLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(1000);
        assertEquals("0", activity.epgListMode);
        assertEquals(View.GONE, activity.sideListLayout.getVisibility());
        assertEquals(View.GONE, activity.epgLayout.getVisibility());
        assertEquals(activity.screenWidth, activity.playerViewHolder.getLayoutParams().width);
        assertEquals(activity.screenHeight, activity.playerViewHolder.getLayoutParams().height);
        // The back key is sent after the controls' 5 s hide has passed.
        idle(5000);
        key(KeyEvent.KEYCODE_BACK);
        idle(1000);
        assertEquals("1", activity.epgListMode);
        assertEquals(View.VISIBLE, activity.sideListLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.epgLayout.getVisibility());
        // In list mode the player width is 45% of screenWidth cast down to int, for example 432
        // for a width of 960.
        assertEquals((int) (activity.screenWidth * 0.45), activity.playerViewHolder.getLayoutParams().width);
    }

    @Test
    public void backFromTheGuideLeavesLiveTv() throws Exception {
        start("xtreamcodes");
        // Picking Valley Live makes it the channel whose name is stored when the activity is
        // destroyed.
        activity.channelListView.performItemClick(null, 1, 1);
        Intent command = new Intent("PlayStreamEPGActivity_finish_alert");
        Intent message = new Intent("PlayStreamEPGActivityProgramAndMessageReceiver");
        // Both broadcast receivers must be registered while the activity is alive and gone after
        // destroy.
        assertTrue(shadowOf(fixture.app).hasReceiverForIntent(command) && shadowOf(fixture.app).hasReceiverForIntent(message));
        // Back in list mode finishes the activity and drops the main player at once, before pause,
        // stop and destroy run.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        assertNull(activity.exoPlayerMain);
        // last_channel_name is checked only after pause, stop and destroy have all run.
        controller.pause().stop().destroy();
        assertEquals("Valley Live", fixture.prefs.getString("last_channel_name", null));
        assertFalse(shadowOf(fixture.app).hasReceiverForIntent(command));
        assertFalse(shadowOf(fixture.app).hasReceiverForIntent(message));
    }

    @Test
    public void unreadableLiveSourceIsPreparedAgainWithTheOtherSourceType() throws Exception {
        // The password "wrong" goes into the stream URL in place of demo1234.
        start("xtreamcodes", "wrong");
        List<String> retries = new ArrayList<>();
        // Each call to S on the object given to x records exoplayerTypeSource, with " progressive"
        // appended when mediaSource is an e5.i0_2.
        activity.exoPlayerMain.x(new a4.t1_2.d_2() {
            @Override
            public void S(a4.q1_2 error) {
                retries.add(activity.exoplayerTypeSource + (activity.mediaSource instanceof e5.i0_2 ? " progressive" : ""));
            }
        });
        PlayerFixture.waitFor(() -> retries.size() >= 2);
        // After at least two records, both "other progressive" and "hls" must be among them; the
        // record list's text is the failure message.
        assertTrue(retries.toString(), retries.contains("other progressive") && retries.contains("hls"));
    }
}
