// Stand-in for the ExoPlayer library: the ExoPlayer interface and its builder.
package a4;

import android.content.Context;

public interface r_2 extends t1_2 {
    class b_2 {
        public final Context context;
        public e5.i_2 mediaSourceFactory;
        public y5.c_2 trackSelector;

        public b_2(Context context) {
            this.context = context;
        }

        /**
         * Ignored here, whereas ExoPlayer's builder keeps the renderers factory for the player it
         * builds.
         */
        public b_2 d(m renderersFactory) {
            return this;
        }

        public b_2 c(e5.i_2 mediaSourceFactory) {
            this.mediaSourceFactory = mediaSourceFactory;
            return this;
        }

        public b_2 e(y5.c_2 trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public b_2 b(k_2 loadControl) {
            return this;
        }

        public r_2 a() {
            return new c2_2(this);
        }
    }
}
