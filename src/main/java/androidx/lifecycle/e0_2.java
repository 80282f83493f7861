package androidx.lifecycle;

/**
 * Holds the app's one settings store. MainApplication creates it in onCreate, before any screen
 * runs, so d() needs no context.
 */
public class e0_2 {
    public static rb.a_2 store;

    public static rb.a_2 d() {
        return store;
    }
}
