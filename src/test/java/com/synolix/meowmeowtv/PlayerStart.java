package com.synolix.meowmeowtv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.SampleProvider;

/**
 * The start, not a test: Robolectric hosts the player as Android would. Run it with
 * mvn test -Dtest=PlayerStart -Dstart="TV EXO xtreamcodes" (category TV, FAV, VOD or SERIES;
 * player EXO or VLC; panel xtreamcodes or ezserver; for TV, a live channel's stream id may
 * follow). It prints the texts on screen and a line with what the player plays, and saves
 * target/player-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerStart {
    @Test
    public void start() throws Exception {
        // Words are split on single spaces, so fewer than three words throws here, and a doubled
        // space yields an empty word.
        String[] args = System.getProperty("start", "TV EXO xtreamcodes").split(" ");
        PlayerFixture fixture = new PlayerFixture(args[0], args[1], args[2]);
        Intent intent = fixture.intent();
        if (args.length > 3) {
            // A fourth word opens that live channel (its stream id) as its category's list opens it.
            SampleProvider.Channel channel = fixture.data.channel(args[3]);
            // Position is the channel's index within its own category. With two channels of the
            // same category earlier in the list, it is 2.
            int position = 0;
            for (SampleProvider.Channel other : fixture.data.channels.subList(0, fixture.data.channels.indexOf(channel))) {
                position += other.categoryId.equals(channel.categoryId) ? 1 : 0;
            }
            // If several categories share the id, the last one's name is the one stored.
            for (SampleProvider.Category category : fixture.data.categories) {
                if (category.id.equals(channel.categoryId)) {
                    fixture.store.putString("ORT_CAT_NAME", category.name);
                }
            }
            // The intent's stream URL is built for the first channel, so swapping "/<id>." changes
            // only the stream id. If that text is absent, the URL stays unchanged.
            intent.putExtra("name", channel.name).putExtra("stream_id", channel.streamId).putExtra("position", String.valueOf(position))
                    .putExtra("streamurl", intent.getStringExtra("streamurl").replace("/" + fixture.data.channels.get(0).streamId + ".", "/" + channel.streamId + "."));
        }
        PlayStreamEPGActivity activity = Robolectric.buildActivity(PlayStreamEPGActivity.class, intent).setup().get();
        // 4 s of clock: the controls that the screen shows at its start hide after 5 s.
        for (int i = 0; i < 40; i++) {
            // The real sleep gives background threads wall time while the looper clock advances
            // 100 ms per step.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // A missing key counts as EXO.
        if (fixture.store.getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            a4.c2_2 exo = activity.exoPlayerMain;
            System.out.println("Player EXO: " + exo.item.c.uri + ", state " + exo.getPlaybackState()
                    + (exo.isPlaying() ? " (playing)" : "") + ", position " + exo.getCurrentPosition() + " ms, duration " + exo.getDuration() + " ms");
        } else {
            System.out.println("Player VLC: " + activity.vlcPlayer.media.uri + ", " + (activity.vlcPlayer.isPlaying() ? "playing" : "not playing")
                    + ", position " + activity.vlcPlayer.getTime() + " ms, duration " + activity.vlcPlayer.getLength() + " ms");
        }
        // A view that is not yet laid out has zero size, and createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/player-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/player-screen.png");
        fixture.panel.stop();
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print as "text".
            String name = view.getId() == View.NO_ID ? "text" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
