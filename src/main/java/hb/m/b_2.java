package hb.m;

/**
 * A guide programme: a start and b stop as XMLTV times ("yyyyMMddHHmmss +zzzz"), c the channel's
 * epg id, d title, e description.
 */
public class b_2 {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
}
