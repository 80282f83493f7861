// Stand-in for the ExoPlayer library: assertions.
package a3;

public class e_2 {
    /** Throws IllegalArgumentException when the checked condition is false. */
    public static void v(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
