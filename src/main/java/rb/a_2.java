package rb;

/**
 * The app's settings store: typed reads with defaults and writes by key.
 */
public interface a_2 {
    boolean a(String key, boolean defaultValue);

    int b(String key);

    String c(String key, String defaultValue);

    void e(String key, boolean value);

    void f(String key, int value);

    void g(String key, String value);
}
