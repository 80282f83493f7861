/*
 * Puts the app into the state its lists leave before opening the player. It loads sample data,
 * starts a local panel server, saves a profile with Base64 credentials, fills the stream and guide
 * databases and writes the category, player and panel settings. intent() then builds the launch
 * intent for that category, and waitFor pumps the main looper until a condition holds. Construct
 * it before creating the activity, because the activity reads these stores when it starts, and
 * stop panel when the test ends.
 */
package com.synolix.meowmeowtv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import androidx.lifecycle.AppSettings;

import com.synolix.meowmeowtv.util.Config;
import com.synolix.meowmeowtv.util.Methods;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.PanelServer;
import standin.SampleProvider;

/**
 * Leaves behind what the app's channel, movie and series lists leave before they open the player:
 * the stores filled from the panel stand-in's sample provider, the settings of the chosen
 * category, player and panel, and the intent with the lists' extras.
 */
public final class PlayerFixture {
    /**
     * The profile's name and id go both to the profile database and the settings store; the first
     * channel's favourite is filed under PROFILE_ID.
     */
    public static final String PROFILE = "Default (XC)";
    public static final String PROFILE_ID = "1";

    public final Application app = RuntimeEnvironment.getApplication();
    public final rb.SettingsStore store = AppSettings.get();
    public final SharedPreferences prefs = app.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
    public final SampleProvider data;
    public final PanelServer panel;
    public final String category;

    public PlayerFixture(String category, String player, String panelType) throws Exception {
        this.category = category;
        // A new app process starts without ads and without an in-memory guide.
        Config.vastAdsEnabled = false;
        Config.programmes = null;
        data = SampleProvider.load();
        // Its baseUrl becomes the profile's server and the prefix of every stream and image URL
        // below.
        panel = new PanelServer(data, 0);

        mb.Profile profile = new mb.Profile();
        // Credentials and server are stored Base64 encoded; the same encoded values are copied to
        // the settings store further down.
        profile.user = encode(data.user);
        profile.password = encode(data.password);
        profile.server = encode(panel.baseUrl());
        new gb.ProfileDatabase(app).addProfile(PROFILE, profile);

        gb.StreamDatabase streams = new gb.StreamDatabase(app);
        gb.EpgDatabase epg = new gb.EpgDatabase(app);
        for (SampleProvider.Category c : data.categories) {
            streams.addCategory(c.id, c.name);
        }
        for (SampleProvider.Channel ch : data.channels) {
            mb.Channel row = new mb.Channel();
            row.num = ch.num;
            row.name = ch.name;
            row.streamType = "live";
            row.streamId = ch.streamId;
            row.streamIcon = panel.imageUrl(ch.icon);
            row.epgChannelId = ch.epgChannelId;
            row.added = "";
            row.categoryId = ch.categoryId;
            row.customSid = "";
            row.tvArchive = "0";
            row.directSource = "";
            row.tvArchiveDuration = "0";
            streams.addChannel(row);
            // Only the first channel is added as a favourite.
            if (ch == data.channels.get(0)) {
                streams.addFavourite(ke.LiveTvLists.channelMap(row), PROFILE_ID);
            }
            for (SampleProvider.Programme p : ch.programmes) {
                hb.m.Programme programme = new hb.m.Programme();
                programme.start = SampleProvider.xmltvTime(p.start);
                programme.stop = SampleProvider.xmltvTime(p.stop);
                programme.channelId = ch.epgChannelId;
                programme.title = p.title;
                programme.description = p.description;
                epg.addProgramme(programme);
            }
            epg.setUpdateDate(ch.epgChannelId, Methods.nowStamp());
        }

        store.putString("ORT_WHICH_CAT", category);
        store.putString("ORT_WHICH_PLAYER", player);
        store.putString("ORT_WHICH_PANEL", panelType);
        store.putString("ORT_PROFILE", PROFILE);
        store.putString("ORT_PROFILE_ID", PROFILE_ID);
        store.putString("ORT_PROFILE_SERVER", profile.server);
        store.putString("ORT_PROFILE_USERNAME", profile.user);
        store.putString("ORT_PROFILE_PASSWORD", profile.password);
        // Example: TV gives the first category's name, VOD gives "Movies", FAV the favourites list
        // name, and anything else, such as SERIES, the series name.
        store.putString("ORT_CAT_NAME", category.equals("FAV") ? ke.LiveTvLists.FAVOURITES_NAME
                : category.equals("TV") ? data.categories.get(0).name : category.equals("VOD") ? "Movies" : data.seriesName);
        // commit writes synchronously, so the values are present when the activity reads them;
        // rec_path sends recordings to the files directory.
        prefs.edit().putString("streamFormat", "m3u8").putString("token", encode("token"))
                .putString("rec_path", app.getFilesDir().getPath()).commit();
    }

    /** The intent the list of the chosen category starts the player with. */
    public Intent intent() throws Exception {
        Intent intent = new Intent(app, PlayStreamEPGActivity.class);
        // Credentials go in plain into the path, giving baseUrl/kind/user/password/id.extension.
        String account = "/" + data.user + "/" + data.password + "/";
        intent.putExtra("position", "0");
        intent.putExtra("isTrailer", "no");
        if (category.equals("VOD") || category.equals("SERIES")) {
            // Series playback starts from the first episode.
            SampleProvider.Vod vod = category.equals("VOD") ? data.movie : data.episodes.get(0);
            String kind = category.equals("VOD") ? "/movie" : "/series";
            // SeriesActivity's static fields Y and w0 receive the episodes JSON and series id
            // before the activity starts.
            SeriesActivity.Y = data.episodesJson();
            SeriesActivity.w0 = data.seriesId;
            intent.putExtra("name", vod.title);
            intent.putExtra("stream_id", vod.id);
            intent.putExtra("streamurl", panel.baseUrl() + kind + account + vod.id + "." + vod.extension);
            intent.putExtra("program_desc", vod.title + " (" + vod.seconds + " s)");
            intent.putExtra("movie_poster_from_list", panel.imageUrl(vod.icon));
        } else {
            SampleProvider.Channel ch = data.channels.get(0);
            intent.putExtra("name", ch.name);
            intent.putExtra("stream_id", ch.streamId);
            // Live playback starts at the first channel, always as an .m3u8 stream.
            intent.putExtra("streamurl", panel.baseUrl() + "/live" + account + ch.streamId + ".m3u8");
        }
        return intent;
    }

    public static String encode(String value) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Runs the main looper until the condition holds: the players and requests answer from threads of their own. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10 s limit is wall-clock time; the looper's clock doesn't move here, because idle
        // only runs tasks already due.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            // The short sleep gives player and request threads time to post work before the next
            // pass.
            Thread.sleep(20);
        }
    }
}
