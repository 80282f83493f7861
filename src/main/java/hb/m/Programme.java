package hb.m;

/**
 * A guide programme: start and stop as XMLTV times ("yyyyMMddHHmmss +zzzz"), the channel's epg
 * id, title and description.
 */
public class Programme {
    /**
     * start and stop compare as text in time order only while both carry the same offset.
     */
    public String start;
    public String stop;
    public String channelId;
    public String title;
    public String description;
}
