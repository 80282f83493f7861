package mb;

/**
 * A login profile: user, password and server URL, each stored as Base64 of UTF-8 (read with
 * Encrypt.decode).
 */
public class Profile {
    /**
     * Fields hold encoded text; compare or show them only after Encrypt.decode.
     */
    public String user;
    public String password;
    public String server;
}
