// Stand-in for the ExoPlayer library: the default media source factory and its ads loader provider.
package e5;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public class i_2 {
    public final a6.j_2.a_2 dataSourceFactory;
    public a_2 c;
    public StyledPlayerView d;

    public i_2(a6.j_2.a_2 dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public interface a_2 {
        h4.b_2 a(a4.d1_2.b_2 adsConfiguration);
    }
}
