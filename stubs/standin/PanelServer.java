// Stand-in for an IPTV panel's HTTP server: serves standin.SampleProvider's data on 127.0.0.1.
//
// Public API:
//   new PanelServer(data, port)   starts serving data (a SampleProvider); port 0 = any free port.
//   port, baseUrl()               the bound port and "http://127.0.0.1:PORT" (the profile's server).
//   imageUrl(file)                baseUrl() + "/images/" + file, e.g. for Channel.icon.
//   stop()                        stops the server.
// Endpoints:
//   /live/USER/PASS/ID.EXT, /movie/USER/PASS/ID.EXT, /series/USER/PASS/ID.EXT
//       an HLS master playlist listing the item's audio and subtitle tracks (#EXT-X-MEDIA NAME)
//       and one variant (a radio's is its first audio playlist); 403 for a wrong user/password,
//       404 for an unknown id.
//   /hls/KIND/ID/TRACK.m3u8       media playlists (KIND live|movie|series; TRACK video, audioN,
//       subsN): live ones are a sliding window of 6 s segments with no #EXT-X-ENDLIST, a movie's
//       or episode's are 10 s segments that add up to its duration and end with #EXT-X-ENDLIST.
//   /server/get_epg_info?token=&ch_name=&from_year=&from_month=&to_month=
//       the programmes of the channel named ch_name starting in those months, each as the lines
//       starttime=yyyy/MM/dd HH:mm:ss, stoptime=..., title=..., description=...
//   /images/FILE                  FILE from src/main/res/drawable.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PanelServer {
    public final SampleProvider data;
    public final HttpServer server;
    public final int port;

    public PanelServer(SampleProvider data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public String imageUrl(String file) {
        return baseUrl() + "/images/" + file;
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            String kind = parts.length > 1 ? parts[1] : "";
            if (parts.length == 5 && (kind.equals("live") || kind.equals("movie") || kind.equals("series"))) {
                String id = parts[4].replaceAll("\\.[^.]*$", "");
                if (!parts[2].equals(data.user) || !parts[3].equals(data.password)) {
                    send(exchange, 403, "text/plain", new byte[0]);
                } else if (tracks(kind, id, "audio") == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/vnd.apple.mpegurl", masterPlaylist(kind, id).getBytes(StandardCharsets.UTF_8));
                }
            } else if (kind.equals("hls") && parts.length == 5 && tracks(parts[2], parts[3], "audio") != null) {
                String track = parts[4].replace(".m3u8", "");
                send(exchange, 200, "application/vnd.apple.mpegurl", mediaPlaylist(parts[2], parts[3], track).getBytes(StandardCharsets.UTF_8));
            } else if (exchange.getRequestURI().getPath().equals("/server/get_epg_info")) {
                send(exchange, 200, "text/plain", epgInfo(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
            } else if (kind.equals("images") && parts.length == 3 && new File("src/main/res/drawable", parts[2]).isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File("src/main/res/drawable", parts[2]).toPath()));
            } else {
                // Segment URIs such as /hls/live/ID/video/N.ts, which mediaPlaylist lists, have
                // six path parts and so end here as 404, because this stub serves only the
                // playlists. An HLS server serves every segment that its playlists list.
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(body);
            }
        }
    }

    /** The item's audio ("audio") or subtitle ("subs") track names, or null for an unknown item. */
    List<String> tracks(String kind, String id, String type) {
        if (kind.equals("live")) {
            SampleProvider.Channel channel = data.channel(id);
            return channel == null ? null : type.equals("audio") ? channel.audio : channel.subtitles;
        }
        SampleProvider.Vod vod = (kind.equals("movie") || kind.equals("series")) ? data.vod(kind, id) : null;
        return vod == null ? null : type.equals("audio") ? vod.audio : vod.subtitles;
    }

    String masterPlaylist(String kind, String id) {
        String base = "/hls/" + kind + "/" + id + "/";
        StringBuilder playlist = new StringBuilder("#EXTM3U\n");
        List<String> audio = tracks(kind, id, "audio");
        for (int i = 0; i < audio.size(); i++) {
            playlist.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",NAME=\"").append(audio.get(i))
                    .append("\",DEFAULT=").append(i == 0 ? "YES" : "NO").append(",AUTOSELECT=YES,URI=\"")
                    .append(base).append("audio").append(i).append(".m3u8\"\n");
        }
        List<String> subtitles = tracks(kind, id, "subs");
        for (int i = 0; i < subtitles.size(); i++) {
            playlist.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"").append(subtitles.get(i))
                    .append("\",DEFAULT=NO,AUTOSELECT=YES,URI=\"").append(base).append("subs").append(i).append(".m3u8\"\n");
        }
        if (kind.equals("live") && !data.channel(id).video) {
            return playlist.append("#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\n").append(base).append("audio0.m3u8\n").toString();
        }
        playlist.append("#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,AUDIO=\"audio\"")
                .append(subtitles.isEmpty() ? "" : ",SUBTITLES=\"subs\"").append("\n").append(base).append("video.m3u8\n");
        return playlist.toString();
    }

    String mediaPlaylist(String kind, String id, String track) {
        String segmentBase = "/hls/" + kind + "/" + id + "/" + track + "/";
        String extension = track.startsWith("subs") ? ".vtt" : ".ts";
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        if (kind.equals("live")) {
            // A window of the last three 6 s segments by the clock.
            long sequence = System.currentTimeMillis() / 6000L - 2;
            playlist.append("#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:").append(sequence).append("\n");
            for (long n = sequence; n < sequence + 3; n++) {
                playlist.append("#EXTINF:6.000,\n").append(segmentBase).append(n).append(extension).append("\n");
            }
        } else {
            int seconds = data.vod(kind, id).seconds;
            playlist.append("#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int n = 0; n * 10 < seconds; n++) {
                playlist.append("#EXTINF:").append(Math.min(10, seconds - n * 10)).append(".000,\n")
                        .append(segmentBase).append(n).append(extension).append("\n");
            }
            playlist.append("#EXT-X-ENDLIST\n");
        }
        return playlist.toString();
    }

    String epgInfo(String query) {
        HashMap<String, String> params = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        StringBuilder answer = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        for (SampleProvider.Channel channel : data.channels) {
            if (!channel.name.equals(params.get("ch_name"))) {
                continue;
            }
            for (SampleProvider.Programme programme : channel.programmes) {
                calendar.setTimeInMillis(programme.start);
                int month = calendar.get(Calendar.MONTH) + 1;
                if (String.valueOf(calendar.get(Calendar.YEAR)).equals(params.get("from_year"))
                        && month >= Integer.parseInt(params.get("from_month")) && month <= Integer.parseInt(params.get("to_month"))) {
                    answer.append("starttime=").append(format.format(new Date(programme.start))).append("\n")
                            .append("stoptime=").append(format.format(new Date(programme.stop))).append("\n")
                            .append("title=").append(programme.title).append("\n")
                            .append("description=").append(programme.description).append("\n");
                }
            }
        }
        return answer.toString();
    }
}
