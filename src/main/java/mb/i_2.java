package mb;

/**
 * A login profile: c user, d password, e server URL, each stored as Base64 of UTF-8 (read with
 * Encrypt.a).
 */
public class i_2 {
    public String c;
    public String d;
    public String e;
}
