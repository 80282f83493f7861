// Stand-in for the ExoPlayer library: the progressive media source factory (extractors are kept out: nothing is decoded).
package a4;

public class n0_2 {
    public n0_2(i4.f_2 extractorsFactory) {
    }
}
