// Stand-in for an IPTV panel's content (the data behind standin.PanelServer): loads the sample
// data file stubs/standin/sample.json.
//
// Public API (paths are relative to the project root, the working directory of mvn):
//   SampleProvider.load()            reads DEFAULT_FILE; new SampleProvider(File) reads another one.
//   user, password                   the one account.
//   categories                       live categories: Category.id, Category.name.
//   channels                         Channel.num, name, streamId, icon (a file name in
//                                    src/main/res/drawable; PanelServer.imageUrl(icon) is its URL),
//                                    epgChannelId, categoryId, audio/subtitles (track names),
//                                    video (false for a radio: "video": false in the file),
//                                    programmes.
//   Channel.programmes               Programme.title, description, start, stop (epoch ms). Placed
//                                    when the file is loaded: the first one started at the last
//                                    full half hour (so it runs now), the rest follow it.
//   xmltvTime(ms)                    a time in XMLTV form "yyyyMMddHHmmss +zzzz" (local zone).
//   channel(streamId)                the channel with that stream id, or null.
//   movie                            a Vod: id (stream id), title, icon, seconds, extension,
//                                    audio, subtitles.
//   seriesId, seriesName, seriesIcon, episodes (Vods, also with season and episodeNum).
//   vod(kind, id)                    the movie ("movie") or episode ("series") with that id, or null.
//   episodesJson()                   the episodes as the JSON the series screen leaves in
//                                    SeriesActivity.Y: id, title, season, episode_num,
//                                    container_extension, direct_source ("").
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SampleProvider {
    public static final String DEFAULT_FILE = "stubs/standin/sample.json";

    public static class Category {
        public String id;
        public String name;
    }

    public static class Programme {
        public String title;
        public String description;
        public long start;
        public long stop;
    }

    public static class Channel {
        public String num;
        public String name;
        public String streamId;
        public String icon;
        public String epgChannelId;
        public String categoryId;
        public List<String> audio;
        public List<String> subtitles;
        public boolean video;
        public List<Programme> programmes = new ArrayList<>();
    }

    public static class Vod {
        public String id;
        public String title;
        public String icon;
        public String season;
        public String episodeNum;
        public int seconds;
        public String extension;
        public List<String> audio;
        public List<String> subtitles;
    }

    public String user;
    public String password;
    public List<Category> categories = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    public Vod movie;
    public String seriesId;
    public String seriesName;
    public String seriesIcon;
    public List<Vod> episodes = new ArrayList<>();

    public static SampleProvider load() throws Exception {
        return new SampleProvider(new File(DEFAULT_FILE));
    }

    public SampleProvider(File file) throws Exception {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        user = root.getString("user");
        password = root.getString("password");
        JSONArray categoryArray = root.getJSONArray("categories");
        for (int i = 0; i < categoryArray.length(); i++) {
            Category category = new Category();
            category.id = categoryArray.getJSONObject(i).getString("id");
            category.name = categoryArray.getJSONObject(i).getString("name");
            categories.add(category);
        }
        // Programmes start at the last full half hour.
        long halfHour = 30 * 60 * 1000L;
        long firstStart = System.currentTimeMillis() / halfHour * halfHour;
        JSONArray channelArray = root.getJSONArray("channels");
        for (int i = 0; i < channelArray.length(); i++) {
            JSONObject channelObj = channelArray.getJSONObject(i);
            Channel channel = new Channel();
            channel.num = channelObj.getString("num");
            channel.name = channelObj.getString("name");
            channel.streamId = channelObj.getString("stream_id");
            channel.icon = channelObj.getString("icon");
            channel.epgChannelId = channelObj.getString("epg_channel_id");
            channel.categoryId = channelObj.getString("category_id");
            channel.audio = names(channelObj.getJSONArray("audio"));
            channel.subtitles = names(channelObj.getJSONArray("subtitles"));
            channel.video = channelObj.optBoolean("video", true);
            long start = firstStart;
            JSONArray programmeArray = channelObj.getJSONArray("programmes");
            for (int p = 0; p < programmeArray.length(); p++) {
                Programme programme = new Programme();
                programme.title = programmeArray.getJSONObject(p).getString("title");
                programme.description = programmeArray.getJSONObject(p).getString("description");
                programme.start = start;
                programme.stop = start + programmeArray.getJSONObject(p).getInt("minutes") * 60000L;
                start = programme.stop;
                channel.programmes.add(programme);
            }
            channels.add(channel);
        }
        JSONObject movieObj = root.getJSONObject("movie");
        movie = vodFrom(movieObj);
        movie.id = movieObj.getString("stream_id");
        movie.title = movieObj.getString("name");
        JSONObject seriesObj = root.getJSONObject("series");
        seriesId = seriesObj.getString("series_id");
        seriesName = seriesObj.getString("name");
        seriesIcon = seriesObj.getString("icon");
        JSONArray episodeArray = seriesObj.getJSONArray("episodes");
        for (int i = 0; i < episodeArray.length(); i++) {
            JSONObject episodeObj = episodeArray.getJSONObject(i);
            Vod episode = vodFrom(episodeObj);
            episode.id = episodeObj.getString("id");
            episode.title = episodeObj.getString("title");
            episode.season = episodeObj.getString("season");
            episode.episodeNum = episodeObj.getString("episode_num");
            episode.icon = seriesIcon;
            episodes.add(episode);
        }
    }

    static Vod vodFrom(JSONObject obj) throws Exception {
        Vod vod = new Vod();
        vod.icon = obj.optString("icon");
        vod.seconds = obj.getInt("duration_seconds");
        vod.extension = obj.getString("container_extension");
        vod.audio = names(obj.getJSONArray("audio"));
        vod.subtitles = names(obj.getJSONArray("subtitles"));
        return vod;
    }

    static List<String> names(JSONArray array) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            names.add(array.getString(i));
        }
        return names;
    }

    public Channel channel(String streamId) {
        for (Channel channel : channels) {
            if (channel.streamId.equals(streamId)) {
                return channel;
            }
        }
        return null;
    }

    public Vod vod(String kind, String id) {
        if (kind.equals("movie")) {
            return movie.id.equals(id) ? movie : null;
        }
        for (Vod episode : episodes) {
            if (episode.id.equals(id)) {
                return episode;
            }
        }
        return null;
    }

    public JSONArray episodesJson() throws Exception {
        JSONArray array = new JSONArray();
        for (Vod episode : episodes) {
            array.put(new JSONObject().put("id", episode.id).put("title", episode.title).put("season", episode.season)
                    .put("episode_num", episode.episodeNum).put("container_extension", episode.extension)
                    .put("direct_source", ""));
        }
        return array;
    }

    public static String xmltvTime(long ms) {
        return new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).format(new Date(ms));
    }
}
