/*
 * Each test builds a PlayerFixture with the EXO player and the xtreamcodes panel, starts
 * PlayStreamEPGActivity under Robolectric, and checks what the activity read or wrote. The live
 * test checks the settings store, the decoded profile and the loaded lists. The media-source test
 * checks how the stored type and the file name pick the source class. The series test checks when
 * a seek position is stored as a resume point and how the watching list changes.
 */
package com.synolix.meowmeowtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import androidx.lifecycle.AppSettings;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.synolix.meowmeowtv.encryption.Encrypt;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's stores, and the rules the player's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private PlayerFixture fixture;

    /**
     * Every test calls start first, which sets fixture, so this stops that test's panel even when
     * an assertion has failed.
     */
    @After
    public void tearDown() {
        fixture.panel.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so the player is already set up
     * when this returns.
     */
    private PlayStreamEPGActivity start(String category) throws Exception {
        fixture = new PlayerFixture(category, "EXO", "xtreamcodes");
        return Robolectric.buildActivity(PlayStreamEPGActivity.class, fixture.intent()).setup().get();
    }

    @Test
    public void liveStartReadsTheAppsStores() throws Exception {
        rb.SettingsStore store = AppSettings.get();
        // Set before start so that the activity finds the flag when it is created.
        store.putBoolean("ORT_isLoadLastLiveTVChannel", true);
        PlayStreamEPGActivity activity = start("TV");
        PlayerFixture.waitFor(() -> activity.channelMaps != null);

        // One store, over the settings file; the once-only flag is consumed and stored.
        assertSame(store, AppSettings.get());
        // The default is true, so only a stored false passes; a key that was removed would fail.
        assertFalse(fixture.prefs.getBoolean("ORT_isLoadLastLiveTVChannel", true));
        assertEquals("0", activity.epgListMode);
        // The profile, stored encoded, decodes to the account.
        assertEquals(Arrays.asList("demo", "demo1234", fixture.panel.baseUrl()),
                Arrays.asList(Encrypt.decode(activity.profile.user), Encrypt.decode(activity.profile.password), Encrypt.decode(activity.profile.server)));
        // The lists' categories and channels are those the activity loaded.
        assertEquals(Arrays.asList("99999", "99998", "1", "2"), Arrays.asList(activity.categoryIds));
        // Compared with a fresh read that uses the same arguments, so both must give equal maps.
        assertEquals(ke.LiveTvLists.getChannels(fixture.app, false, "all", "default", "News"), activity.channelMaps);
    }

    @Test
    public void mediaSourceFollowsTypeAndRetryState() throws Exception {
        PlayStreamEPGActivity activity = start("TV");
        a6.j_2.a_2 factory = activity.dataSourceFactory;
        // Each row holds the type before the call, the file name, the expected source class and
        // the type after the call. For example, "" with live.m3u8 gives HLS and stores "hls", and
        // "other" with live.m3u8 stays progressive, so a non-empty type outranks the extension.
        Object[][] cases = {{"", "live.m3u8", HlsMediaSource.class, "hls"}, {"other", "live.m3u8", e5.i0_2.class, "other"},
                {"", "film.mp4", e5.i0_2.class, "other"}, {"hls", "film.ts", HlsMediaSource.class, "hls"}};
        for (Object[] c : cases) {
            activity.exoplayerTypeSource = (String) c[0];
            assertSame(c[2], activity.buildMediaSource(Uri.parse("http://h/a/" + c[1]), factory).getClass());
            assertEquals(c[3], activity.exoplayerTypeSource);
        }
    }

    @Test
    public void episodeResumePointThresholds() throws Exception {
        PlayStreamEPGActivity activity = start("SERIES");
        PlayerFixture.waitFor(() -> activity.exoPlayerMain.getDuration() > 0);
        long duration = activity.exoPlayerMain.getDuration();
        gb.StreamDatabase streams = new gb.StreamDatabase(fixture.app);
        gb.SeriesWatchingDatabase watching = new gb.SeriesWatchingDatabase(fixture.app);
        for (String key : new String[]{"1-3011", "1-3012"}) {
            watching.getWritableDatabase().execSQL("INSERT INTO series_watching VALUES (?, ?, ?)", new Object[]{"1-301", key, key});
        }
        // With duration D, 15000 gives 0 while 100000 is kept. D−119001 is kept, but D−119000 and
        // D−60000 give 0, so a position within the last 119000 ms clears the point.
        long[] positions = {15000, 100000, duration - 119001, duration - 119000, duration - 60000};
        long[] stored = {0, 100000, duration - 119001, 0, 0};
        for (int i = 0; i < positions.length; i++) {
            // Resets the stored point before each case, so each case starts from the same row.
            streams.setResumePoint("1-301", "1-3011", "1");
            activity.exoPlayerMain.W(positions[i]);
            activity.saveResumePosition();
            assertEquals("at " + positions[i], stored[i], streams.getResumePoint("1-3011"));
        }
        // With no row left, saving at 100000 recreates it under group 1-301.
        streams.removeResumePoint("1-3011");
        activity.exoPlayerMain.W(100000);
        activity.saveResumePosition();
        assertEquals("1-301", query(streams, "SELECT group_name FROM resume_points WHERE item_key = '1-3011'"));
        // By now 1-3011 has left series_watching, and only 1-3012 remains.
        assertEquals("1-3012", query(watching, "SELECT group_concat(item_key) FROM series_watching"));
    }

    /**
     * Gives the first column of the first row, or null when the query returns no rows.
     */
    private static String query(android.database.sqlite.SQLiteOpenHelper db, String sql) {
        try (android.database.Cursor cursor = db.getReadableDatabase().rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
