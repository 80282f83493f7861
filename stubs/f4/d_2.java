// Stand-in for the ExoPlayer library: the DRM session manager provider (no DRM: it hands out itself).
package f4;

public class d_2 {
    public d_2 e(a4.d1_2 item) {
        return this;
    }
}
