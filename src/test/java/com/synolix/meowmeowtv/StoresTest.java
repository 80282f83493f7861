package com.synolix.meowmeowtv;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.e0_2;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.synolix.meowmeowtv.encryption.Encrypt;
import com.synolix.meowmeowtv.util.Methods;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's stores and helpers, and the rules the player's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private PlayerFixture fixture;
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        if (fixture != null) {
            fixture.panel.stop();
        }
    }

    private PlayStreamEPGActivity start(String category) throws Exception {
        fixture = new PlayerFixture(category, "EXO", "xtreamcodes");
        return Robolectric.buildActivity(PlayStreamEPGActivity.class, fixture.intent()).setup().get();
    }

    private static List<String> column(List<HashMap<String, String>> maps, String key) {
        List<String> values = new ArrayList<>();
        maps.forEach(map -> values.add(map.get(key)));
        return values;
    }

    @Test
    public void liveStartReadsTheAppsStores() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        rb.a_2 store = e0_2.d();
        assertEquals(0, ((rb.b_2) store).b("never_set"));
        store.e("ORT_isLoadLastLiveTVChannel", true);
        PlayStreamEPGActivity activity = start("TV");
        PlayerFixture.waitFor(() -> activity.channelMaps != null);

        // One store, over the settings file; the once-only flag is consumed and stored.
        assertSame(store, e0_2.d());
        assertFalse(fixture.prefs.getBoolean("ORT_isLoadLastLiveTVChannel", true));
        assertEquals("0", activity.epgListMode);
        // The profile, stored encoded, decodes to the account.
        assertEquals(Arrays.asList("demo", "demo1234", fixture.panel.baseUrl()),
                Arrays.asList(Encrypt.a(activity.profile.c), Encrypt.a(activity.profile.d), Encrypt.a(activity.profile.e)));
        assertNull(new gb.a_2(fixture.app).p("nobody"));
        // The lists' categories and channels are those the activity loaded.
        assertEquals(Arrays.asList("99999", "99998", "1", "2"), Arrays.asList(activity.categoryIds));
        assertEquals(ke.m.l(fixture.app, false, "all", "default", "News"), activity.channelMaps);
    }

    @Test
    public void listsByNameIdFavouritesAndRecentSearch() throws Exception {
        fixture = new PlayerFixture("TV", "EXO", "xtreamcodes");
        ArrayList<HashMap<String, String>> categories = ke.m.k(fixture.app);
        assertEquals(Arrays.asList("99999", "99998", "1", "2"), column(categories, "category_id"));
        assertEquals(Arrays.asList("Favourites", "Recent Search", "News", "Sports"), column(categories, "category_name"));

        ArrayList<HashMap<String, String>> news = ke.m.l(fixture.app, false, "all", "default", "News");
        assertEquals(Arrays.asList("101", "102"), column(news, "stream_id"));
        assertEquals(news, ke.m.l(fixture.app, false, "all", "default", "1"));
        assertEquals(Arrays.asList(gb.h_2.CHANNEL_KEYS).stream().sorted().toList(),
                news.get(0).keySet().stream().sorted().toList());
        assertEquals("harbour.news", news.get(0).get("epg_channel_id"));

        assertEquals(Arrays.asList("101"), column(ke.m.l(fixture.app, false, "all", "default", "99999"), "stream_id"));
        assertEquals(Arrays.asList("101"), column(ke.m.l(fixture.app, false, "all", "default", "Favourites"), "stream_id"));
        fixture.store.g("ORT_PROFILE_ID", "2");
        assertTrue(ke.m.l(fixture.app, false, "all", "default", "99999").isEmpty());

        assertTrue(ke.m.l(fixture.app, false, "all", "default", "99998").isEmpty());
        fixture.prefs.edit().putString("recent_search", "[{\"stream_id\":\"104\",\"name\":\"Track and Field\"}]").commit();
        assertEquals(Arrays.asList("104"), column(ke.m.l(fixture.app, false, "all", "default", "Recent Search"), "stream_id"));
    }

    @Test
    public void channelsKeepTheProvidersNumberOrder() throws Exception {
        gb.h_2 db = new gb.h_2(RuntimeEnvironment.getApplication());
        String[][] rows = {{"10", "Alpha", "live"}, {"9", "Zulu", "live"}, {"2", "Mike", "live"}, {"1", "Film", "movie"}};
        for (String[] row : rows) {
            mb.c_2 channel = new mb.c_2();
            channel.a = row[0];
            channel.b = row[1];
            channel.c = row[2];
            channel.d = "s" + row[0];
            channel.f = "epg" + row[0];
            channel.h = "7";
            db.addChannel(channel);
            db.addFavourite(ke.m.channelMap(channel), "1");
        }
        assertEquals(Arrays.asList("2", "9", "10"), nums(db.z("live", "7", "default")));
        assertEquals(Arrays.asList("1", "2", "9", "10"), nums(db.z("all", "7", "default")));
        assertEquals(Arrays.asList("1", "2", "9", "10"), nums(db.r0("default", "1")));
        assertEquals(Arrays.asList("10", "2", "9"), nums(db.z("live", "7", "name")));
        assertEquals("epg9", db.L0("s9"));
        assertEquals("", db.L0("unknown"));

        assertEquals(0, db.z0("1-201"));
        db.y0("Movie", "1-201", "20000");
        db.y0("Movie", "1-201", "30000");
        assertEquals(30000, db.z0("1-201"));
        db.B0("1-201");
        assertEquals(0, db.z0("1-201"));
    }

    private static List<String> nums(List<mb.c_2> channels) {
        List<String> nums = new ArrayList<>();
        channels.forEach(channel -> nums.add(channel.a));
        return nums;
    }

    @Test
    public void timeConversionsAndComparisons() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals("20240305170409", Methods.v("2024/03/05 17:04:09"));
        assertEquals("", Methods.v("not a time"));
        assertEquals("5:04 PM", Methods.s("20240305170409"));
        assertEquals("12:05 AM", Methods.s("20240305000500"));
        assertEquals("17:04", Methods.t(null, "20240305170409", "yyyyMMddHHmmss"));
        assertEquals("07:04", Methods.t(null, "2024/03/05 07:04:09", "yyyy/MM/dd HH:mm:ss"));
        assertEquals("20240305173000", Methods.f("20240305120000 +0000"));
        assertEquals("20240306020000", Methods.f("20240305153000 -0500"));
        assertEquals("", Methods.f("20240305120000"));
        assertEquals("larger", Methods.c("20240305170410", "20240305170409"));
        assertEquals("smaller", Methods.c("20231231235959", "20240101000000"));
        assertEquals("equal", Methods.c("20240101000000", "20240101000000"));
        assertEquals(Arrays.asList("20240229180000", "20240301180000"), Arrays.asList(Methods.p("20240301060000", 12)));
    }

    @Test
    public void guideWindowAndUpdateDate() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        gb.b_2 epg = new gb.b_2(RuntimeEnvironment.getApplication());
        assertEquals("", epg.m("ch"));
        epg.setUpdateDate("ch", "20240301000000");
        epg.setUpdateDate("ch", "20240305120000");
        assertEquals("20240305120000", epg.m("ch"));
        // Starts in local time: 23:59 (out), 20:00, 00:00 (edge), 00:00 next day (edge), 00:30 next day (out).
        String[][] programmes = {{"20240304182900 +0000", "Out early", "ch"}, {"20240305143000 +0000", "Evening", "ch"},
                {"20240305000000 +0530", "Midnight", "ch"}, {"20240306000000 +0530", "Next midnight", "ch"},
                {"20240305190000 +0000", "Out late", "ch"}, {"20240305150000 +0000", "Other channel", "other"}};
        for (String[] p : programmes) {
            hb.m.b_2 programme = new hb.m.b_2();
            programme.a = p[0];
            programme.b = p[0];
            programme.c = p[2];
            programme.d = p[1];
            epg.addProgramme(programme);
        }
        String[] window = Methods.p(epg.m("ch"), 12);
        List<String> titles = new ArrayList<>();
        epg.f(window[0], window[1], "ch").forEach(programme -> titles.add(programme.d));
        assertEquals(Arrays.asList("Midnight", "Evening", "Next midnight"), titles);
    }

    @Test
    public void requestAnswersOnTheMainLooper() throws Exception {
        fixture = new PlayerFixture("TV", "EXO", "xtreamcodes");
        List<String> answers = new ArrayList<>();
        pb.i_2 callback = new pb.i_2() {
            public void n(String response, String task) {
                answers.add((Looper.myLooper() == Looper.getMainLooper()) + " n " + task + " " + response.isEmpty());
            }

            public void e(int code, String request, String response) {
                answers.add((Looper.myLooper() == Looper.getMainLooper()) + " e " + code + " " + request.endsWith("/nothing"));
            }

            public void s() {
            }
        };
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        new pb.g_2(callback, fixture.app, "icon", fixture.panel.imageUrl("xciptv_tv.png"));
        new pb.g_2(callback, fixture.app, "missing", fixture.panel.baseUrl() + "/nothing");
        new pb.g_2(callback, fixture.app, "down", "http://127.0.0.1:" + closedPort + "/nothing");
        Thread.sleep(500);
        assertTrue(answers.isEmpty());
        PlayerFixture.waitFor(() -> answers.size() == 3);
        answers.sort(null);
        assertEquals(Arrays.asList("true e -1 true", "true e 404 true", "true n icon false"), answers);
    }

    @Test
    public void mediaSourceFollowsTypeAndRetryState() throws Exception {
        PlayStreamEPGActivity activity = start("TV");
        a6.j_2.a_2 factory = activity.dataSourceFactory;
        assertTrue(activity.buildMediaSource(Uri.parse("http://h/a/live.mpd"), factory) instanceof DashMediaSource);
        assertTrue(activity.buildMediaSource(Uri.parse("http://h/a/live.ism"), factory) instanceof SsMediaSource);
        assertTrue(activity.buildMediaSource(Uri.parse("http://h/a/live.isml"), factory) instanceof SsMediaSource);
        Object[][] cases = {{"", "live.m3u8", HlsMediaSource.class, "hls"}, {"hls", "live.m3u8", HlsMediaSource.class, "hls"},
                {"other", "live.m3u8", e5.i0_2.class, "other"}, {"", "film.mp4", e5.i0_2.class, "other"},
                {"hls", "film.ts", HlsMediaSource.class, "hls"}};
        for (Object[] c : cases) {
            activity.exoplayerTypeSource = (String) c[0];
            assertSame(c[2], activity.buildMediaSource(Uri.parse("http://h/a/" + c[1]), factory).getClass());
            assertEquals(c[3], activity.exoplayerTypeSource);
        }
    }

    @Test
    public void exoBufferBelowTheMinimumIsRefused() throws Exception {
        fixture = new PlayerFixture("TV", "EXO", "xtreamcodes");
        fixture.prefs.edit().putString("plyer_exo_buffer", "4999").commit();
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(PlayStreamEPGActivity.class, fixture.intent()).setup());
        assertEquals("maxBufferMs cannot be less than minBufferMs", error.getMessage());
        fixture.prefs.edit().putString("plyer_exo_buffer", "5000").commit();
        assertNotNull(Robolectric.buildActivity(PlayStreamEPGActivity.class, fixture.intent()).setup().get().exoPlayerMain);
    }

    @Test
    public void episodeResumePointThresholds() throws Exception {
        PlayStreamEPGActivity activity = start("SERIES");
        PlayerFixture.waitFor(() -> activity.exoPlayerMain.getDuration() > 0);
        long duration = activity.exoPlayerMain.getDuration();
        gb.h_2 streams = new gb.h_2(fixture.app);
        gb.c_2 watching = new gb.c_2(fixture.app);
        for (String key : new String[]{"1-3011", "1-3012"}) {
            watching.getWritableDatabase().execSQL("INSERT INTO series_watching VALUES (?, ?, ?)", new Object[]{"1-301", key, key});
        }
        long[] positions = {15000, 100000, duration - 119001, duration - 119000, duration - 60000};
        long[] stored = {0, 100000, duration - 119001, 0, 0};
        for (int i = 0; i < positions.length; i++) {
            streams.y0("1-301", "1-3011", "1");
            activity.exoPlayerMain.W(positions[i]);
            activity.saveResumePosition();
            assertEquals("at " + positions[i], stored[i], streams.z0("1-3011"));
        }
        streams.B0("1-3011");
        activity.exoPlayerMain.W(100000);
        activity.saveResumePosition();
        assertEquals("1-301", query(streams, "SELECT group_name FROM resume_points WHERE item_key = '1-3011'"));
        assertEquals("1-3012", query(watching, "SELECT group_concat(item_key) FROM series_watching"));
    }

    private static String query(android.database.sqlite.SQLiteOpenHelper db, String sql) {
        try (android.database.Cursor cursor = db.getReadableDatabase().rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
