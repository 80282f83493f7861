// Stand-in for the ExoPlayer library: the HLS media source (the player reads its item through the factory's data source).
package com.google.android.exoplayer2.source.hls;

import a4.d1_2;

public class HlsMediaSource extends e5.v_2 {
    public HlsMediaSource(d1_2 item, a6.j_2.a_2 dataSourceFactory) {
        super(item, dataSourceFactory);
    }

    public static class Factory {
        public final a6.j_2.a_2 dataSourceFactory;
        public boolean i;
        public j5.d_2 b;

        public Factory(a6.j_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource c(d1_2 item) {
            return new HlsMediaSource(item, dataSourceFactory);
        }
    }
}
