// Stand-in for the media engine inside the player libraries (ExoPlayer, LibVLC): it reads a
// source, learns its length and tracks from HLS playlists, and runs the playback clock. It
// decodes nothing.
//
// Public API (callbacks come on the main looper, none after release()):
//   new PlaybackCore(Listener)       Listener.onState(1 idle, 2 reading, 3 ready, 4 ended), onError(e)
//   open(uri, opener, recordPath)    reads uri away from the main thread; recordPath != null copies
//                                    every byte read from the source into that file
//   load(Loader)                     runs another reading job the same way; the job returns the
//                                    duration in ms (or UNKNOWN) and may add tracks
//   setPlaying(boolean), isPlaying(), seek(ms), position(), stop(), release()
//   fields: state, duration (UNKNOWN when not known), tracks, playWhenReady, repeat
//   static open(uri, userAgent)      file: by its path, http(s): with that User-Agent
//   static readText(uri, opener, copy)
package standin;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaybackCore {
    public static final long UNKNOWN = -9223372036854775807L;

    public interface Opener {
        InputStream open(String uri) throws IOException;
    }

    public interface Listener {
        void onState(int state);

        void onError(Exception error);
    }

    public interface Loader {
        long load(List<Track> tracks) throws Exception;
    }

    /** type 1 audio, 2 video, 3 text; id is the track's index in tracks. */
    public static class Track {
        public final int id;
        public final int type;
        public final String name;

        public Track(int id, int type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Listener listener;
    public List<Track> tracks = new ArrayList<>();
    public long duration = UNKNOWN;
    public int state = 1;
    public boolean playWhenReady;
    public boolean repeat;
    public boolean released;
    private long basePosition;
    private long baseTime;
    private int loadCount;
    private final Runnable endCheck = this::position;

    public PlaybackCore(Listener listener) {
        this.listener = listener;
    }

    public void open(String uri, Opener opener, String recordPath) {
        load(found -> {
            OutputStream copy = recordPath == null ? null : new FileOutputStream(recordPath);
            try {
                return readPlaylist(uri, opener, copy, found);
            } finally {
                if (copy != null) {
                    copy.close();
                }
            }
        });
    }

    public void load(Loader loader) {
        int thisLoad = ++loadCount;
        tracks = new ArrayList<>();
        duration = UNKNOWN;
        setState(2, 0);
        new Thread(() -> {
            List<Track> found = new ArrayList<>();
            try {
                long length = loader.load(found);
                handler.post(() -> {
                    if (thisLoad == loadCount) {
                        tracks = found;
                        duration = length;
                        setState(3, basePosition);
                    }
                });
            } catch (Exception e) {
                handler.post(() -> {
                    if (thisLoad == loadCount) {
                        setState(1, basePosition);
                        if (!released) {
                            listener.onError(e);
                        }
                    }
                });
            }
        }).start();
    }

    public boolean isPlaying() {
        return playWhenReady && state == 3;
    }

    /** The clock; at a known end it starts over (repeat) or ends. */
    public long position() {
        long position = isPlaying() ? basePosition + SystemClock.elapsedRealtime() - baseTime : basePosition;
        if (state == 3 && duration != UNKNOWN && position >= duration) {
            position = repeat ? 0 : duration;
            setState(repeat ? 3 : 4, position);
        }
        return position;
    }

    public void setPlaying(boolean play) {
        long position = position();
        playWhenReady = play;
        setState(state, position);
    }

    public void seek(long positionMs) {
        position();
        setState(state == 4 ? 3 : state, positionMs);
    }

    public void stop() {
        loadCount++;
        setState(1, position());
    }

    public void release() {
        released = true;
        stop();
        handler.removeCallbacksAndMessages(null);
    }

    private void setState(int newState, long position) {
        int oldState = state;
        state = newState;
        basePosition = position;
        baseTime = SystemClock.elapsedRealtime();
        handler.removeCallbacks(endCheck);
        if (isPlaying() && duration != UNKNOWN) {
            handler.postDelayed(endCheck, duration - position);
        }
        if (oldState != newState && !released) {
            listener.onState(newState);
        }
    }

    public static InputStream open(String uri, String userAgent) throws IOException {
        if (uri.startsWith("file:")) {
            return new FileInputStream(Uri.parse(uri).getPath());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        return connection.getInputStream();
    }

    public static String readText(String uri, Opener opener, OutputStream copy) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = opener.open(uri)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
                if (copy != null) {
                    copy.write(buffer, 0, n);
                }
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A media playlist gives the duration, a master playlist the tracks and its first variant's duration. */
    static long readPlaylist(String uri, Opener opener, OutputStream copy, List<Track> found) throws IOException {
        String[] lines = readText(uri, opener, copy).split("\\r?\\n");
        // A source that is not an M3U playlist is ready here with an unknown length; the real
        // engines would play it or fail on it.
        if (!lines[0].trim().startsWith("#EXTM3U")) {
            return UNKNOWN;
        }
        String firstVariant = null;
        double seconds = 0;
        boolean ended = false;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8).split(",")[0]);
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            } else if (line.startsWith("#EXT-X-STREAM-INF") && i + 1 < lines.length) {
                String variant = lines[i + 1].trim();
                if (firstVariant == null) {
                    firstVariant = variant;
                }
                String resolution = attribute(line, "RESOLUTION");
                String codecs = attribute(line, "CODECS");
                // A variant with audio codecs alone (a radio) is no video track.
                if (codecs == null || !codecs.matches("mp4a[^,]*(,mp4a[^,]*)*")) {
                    found.add(new Track(found.size(), 2, resolution != null ? resolution : variant));
                }
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                String type = attribute(line, "TYPE");
                if ("AUDIO".equals(type) || "SUBTITLES".equals(type)) {
                    found.add(new Track(found.size(), "AUDIO".equals(type) ? 1 : 3, attribute(line, "NAME")));
                }
            }
        }
        if (firstVariant != null) {
            return readPlaylist(URI.create(uri).resolve(firstVariant).toString(), opener, copy, new ArrayList<>());
        }
        return ended ? Math.round(seconds * 1000) : UNKNOWN;
    }

    static String attribute(String line, String name) {
        Matcher matcher = Pattern.compile("[:,]" + name + "=(?:\"([^\"]*)\"|([^,]*))").matcher(line);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
    }
}
