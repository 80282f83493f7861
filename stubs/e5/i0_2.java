// Stand-in for the ExoPlayer library: the progressive media source.
package e5;

public class i0_2 extends v_2 {
    public i0_2(a4.d1_2 item, a6.j_2.a_2 dataSourceFactory, a4.n0_2 extractors, f4.d_2 drmSessionManager,
            a6.u_2 loadErrorPolicy, int continueLoadingCheckIntervalBytes) {
        super(item, dataSourceFactory);
    }
}
