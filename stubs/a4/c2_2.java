// Stand-in for the ExoPlayer library: the player. It reads and times its source on the shared playback core;
// it decodes nothing, so no picture or sound comes out.
package a4;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.PlaybackCore;

public class c2_2 extends a4.e_2 implements r_2 {
    public final Internals d;
    public final e5.i_2 mediaSourceFactory;
    public final y5.c_2 trackSelector;
    public final List<t1_2.d_2> listeners = new ArrayList<>();
    public final PlaybackCore core;
    public float A = 1.0F;
    public d1_2 item;
    public a6.j_2.a_2 dataSourceFactory;

    public c2_2(r_2.b_2 builder) {
        d = new Internals(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        mediaSourceFactory = builder.mediaSourceFactory;
        trackSelector = builder.trackSelector;
        core = new PlaybackCore(new PlaybackCore.Listener() {
            @Override
            public void onState(int state) {
                if (state == 3) {
                    trackSelector.c = mappedTracks();
                }
                // Index loops: a listener that releases the player empties the list and ends them.
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).y(state);
                }
            }

            @Override
            public void onError(Exception error) {
                q1_2 playbackError = new q1_2(error);
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).C(playbackError);
                }
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).S(playbackError);
                }
            }
        });
    }

    /** Each renderer gets one track group per core track of its type. */
    public y5.f_2.a_2 mappedTracks() {
        int[] types = new int[d.d.length];
        e5.t0_2[] groups = new e5.t0_2[d.d.length];
        for (int r = 0; r < d.d.length; r++) {
            types[r] = d.d[r].w();
            List<String> names = new ArrayList<>();
            for (PlaybackCore.Track track : core.tracks) {
                if (track.type == types[r]) {
                    names.add(track.name);
                }
            }
            groups[r] = new e5.t0_2(names.toArray(new String[0]));
        }
        return new y5.f_2.a_2(types, groups);
    }

    public void x(t1_2.d_2 listener) {
        listeners.add(listener);
    }

    public void g0(e5.v_2 source) {
        item = source.item;
        dataSourceFactory = source.dataSourceFactory;
    }

    @Override
    public void P(List<d1_2> items) {
        // Only the first item is kept, and an empty list throws, whereas ExoPlayer keeps the whole
        // list as its playlist.
        item = items.get(0);
        dataSourceFactory = mediaSourceFactory.dataSourceFactory;
    }

    /** An item with an ads configuration plays through the ads loader the provider hands out. */
    public void prepare() {
        d1_2.b_2 adsConfiguration = item.c.adsConfiguration;
        if (adsConfiguration != null) {
            mediaSourceFactory.c.a(adsConfiguration).start(adsConfiguration, dataSourceFactory);
        } else {
            core.open(item.c.uri.toString(), dataSourceFactory, null);
        }
    }

    public void s(boolean playWhenReady) {
        core.setPlaying(playWhenReady);
    }

    @Override
    public boolean isPlaying() {
        return core.isPlaying();
    }

    public int getPlaybackState() {
        return core.state;
    }

    public long getCurrentPosition() {
        return core.position();
    }

    public long getDuration() {
        return core.duration;
    }

    @Override
    public void W(long positionMs) {
        core.seek(positionMs);
    }

    public void j0(float volume) {
        // Only stored here, whereas ExoPlayer also applies the volume to its audio renderers and
        // tells its listeners.
        A = volume;
    }

    public void setRepeatMode(int repeatMode) {
        // Any non-zero mode repeats alike here and no listener is told, whereas ExoPlayer tells
        // repeat-one from repeat-all and notifies its listeners.
        core.repeat = repeatMode != 0;
    }

    @Override
    public void k0() {
        core.stop();
    }

    @Override
    public void d0() {
        core.release();
        listeners.clear();
    }

    /** verifyApplicationThread */
    public void m0() {
        a3.e_2.v(Looper.myLooper() == d.p);
    }

    public static class Internals {
        public final Renderer[] d = {new Renderer(2), new Renderer(1), new Renderer(3)};
        public final Looper p;

        public Internals(Looper p) {
            this.p = p;
        }
    }

    /** type 2 video, 1 audio, 3 text */
    public static class Renderer {
        public final int type;

        public Renderer(int type) {
            this.type = type;
        }

        public int w() {
            return type;
        }
    }
}
