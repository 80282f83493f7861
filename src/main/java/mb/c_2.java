package mb;

/**
 * A live channel: a num, b name, c stream_type, d stream_id, e stream_icon, f epg_channel_id,
 * g added, h category_id, i custom_sid, j tv_archive, k direct_source, l tv_archive_duration.
 */
public class c_2 {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
    public String l;
}
