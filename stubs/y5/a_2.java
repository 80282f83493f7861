// Stand-in for the ExoPlayer library: the bandwidth meter (nothing is measured).
package y5;

public class a_2 {
    public static class b_2 {
    }
}
