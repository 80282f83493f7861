// Stand-in for the ExoPlayer library: the extractors factory (flags change nothing: nothing is extracted).
package i4;

public class f_2 {
    public void b() {
    }

    public void c(int flags) {
    }
}
