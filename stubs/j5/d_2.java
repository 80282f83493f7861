// Stand-in for the ExoPlayer library: the extractor flags for HLS (nothing is extracted).
package j5;

public class d_2 {
    public d_2(int flags, boolean exposeCea608WhenMissingDeclarations) {
    }
}
