// Stand-in for the ExoPlayer library: the mapping track selector and the mapped track info the player sets once tracks are known.
package y5;

public abstract class f_2 {
    public a_2 c;

    public static class a_2 {
        public final int a;
        public final int[] b;
        public final e5.t0_2[] c;

        public a_2(int[] b, e5.t0_2[] c) {
            a = b.length;
            this.b = b;
            this.c = c;
        }

        /** The video renderer's support: 0 when the source has no video, else 3 (playable tracks). */
        public int c() {
            // Any video track counts as playable here; the library also checks each format's
            // support.
            for (int r = 0; r < a; r++) {
                if (b[r] == 2 && c[r].a > 0) {
                    return 3;
                }
            }
            return 0;
        }
    }
}
