// Stand-in for the libVLC library (org.videolan.libvlc): the media player, a plain renderer on
// standin.PlaybackCore (no decoding). Times are in ms, volume 0-100. Events reach the
// EventListener on the main looper. Media options used: ":http-user-agent=AGENT" (the User-Agent
// sent) and ":sout=#duplicate{...dst=PATH}}" (copies what is read from the source into PATH while
// it plays). Aspect ratio, scale and digital output are kept and change nothing; the window size
// is not kept.
package org.videolan.libvlc;

import android.view.SurfaceView;

import org.videolan.libvlc.interfaces.IVLCVout;

import java.util.ArrayList;
import java.util.List;

import standin.PlaybackCore;

public class MediaPlayer {

    public static class Event {
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;

        public final int type;
        public final float buffering;

        public Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        /** Buffering progress 0..100 (Buffering events). */
        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** Keeps the video view; attaching and the window size change nothing. */
    public static class VideoOutput implements IVLCVout {
        public SurfaceView videoView;

        public void setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
        }

        public void attachViews() {
        }

        public void setWindowSize(int width, int height) {
        }
    }

    public final LibVLC libVLC;
    public final VideoOutput videoOutput = new VideoOutput();
    public final PlaybackCore core;
    public Media media;
    public EventListener eventListener;
    public int volume = 100;
    public int spuTrack = -1;
    public int audioTrack = -1;
    public String aspectRatio;
    public float scale;
    public boolean audioDigitalOutputEnabled;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
        core = new PlaybackCore(new PlaybackCore.Listener() {
            @Override
            public void onState(int state) {
                if (state == 2) {
                    fire(Event.Buffering, 0F);
                } else if (state == 3) {
                    TrackDescription[] audioTracks = getAudioTracks();
                    if (audioTrack == -1 && audioTracks.length > 0) {
                        audioTrack = audioTracks[0].id;
                    }
                    fire(Event.Buffering, 100F);
                    if (core.playWhenReady) {
                        fire(Event.Playing, 0F);
                    }
                } else if (state == 4) {
                    fire(Event.EndReached, 0F);
                }
            }

            @Override
            public void onError(Exception error) {
                fire(Event.EncounteredError, 0F);
            }
        });
    }

    void fire(int type, float buffering) {
        core.handler.post(() -> {
            if (eventListener != null && !core.released) {
                eventListener.onEvent(new Event(type, buffering));
            }
        });
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public IVLCVout getVLCVout() {
        return videoOutput;
    }

    /** Opens the media the first time (or after an error), then plays. */
    public void play() {
        if (core.state == 1) {
            String userAgent = media.option(":http-user-agent=");
            String sout = media.option(":sout=");
            String recordPath = sout == null ? null : sout.substring(sout.lastIndexOf("dst=") + 4).replace("}", "");
            core.open(media.uri.toString(), uri -> PlaybackCore.open(uri, userAgent), recordPath);
        } else if (core.state == 4) {
            core.seek(0);
        }
        core.setPlaying(true);
        if (core.state == 3) {
            fire(Event.Playing, 0F);
        }
    }

    public void pause() {
        if (core.playWhenReady) {
            core.setPlaying(false);
            fire(Event.Paused, 0F);
        }
    }

    public void release() {
        core.release();
    }

    public boolean isPlaying() {
        return core.isPlaying();
    }

    public long getTime() {
        return core.position();
    }

    public void setTime(long time) {
        core.seek(time);
    }

    /** Length in ms, 0 while unknown (live). */
    public long getLength() {
        return core.duration == PlaybackCore.UNKNOWN ? 0 : core.duration;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * This only stores the value that getVolume returns, and no sound is affected. In libVLC the
     * volume changes the player's audio output.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    TrackDescription[] tracks(int type) {
        List<TrackDescription> found = new ArrayList<>();
        for (PlaybackCore.Track track : core.tracks) {
            if (track.type == type) {
                found.add(new TrackDescription(track.id, track.name));
            }
        }
        return found.toArray(new TrackDescription[0]);
    }

    public TrackDescription[] getSpuTracks() {
        return tracks(3);
    }

    public int getSpuTracksCount() {
        return getSpuTracks().length;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    /**
     * The id is only stored and is not checked against getSpuTracks(), so getSpuTrack() returns
     * any id that was set, even one with no track. In libVLC the player switches its subtitles to
     * that track and reports the track it actually uses.
     */
    public void setSpuTrack(int id) {
        spuTrack = id;
    }

    public TrackDescription[] getAudioTracks() {
        return tracks(1);
    }

    public int getAudioTracksCount() {
        return getAudioTracks().length;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    /**
     * As with setSpuTrack, the id is only stored and not checked. In libVLC the player switches
     * the audio it plays to that track.
     */
    public void setAudioTrack(int id) {
        audioTrack = id;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAudioDigitalOutputEnabled(boolean enabled) {
        audioDigitalOutputEnabled = enabled;
    }
}
