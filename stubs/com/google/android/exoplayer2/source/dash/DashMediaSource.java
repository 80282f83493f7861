// Stand-in for the ExoPlayer library: the DASH media source (the player reads its item through the factory's data source).
package com.google.android.exoplayer2.source.dash;

import a4.d1_2;

public class DashMediaSource extends e5.v_2 {
    public DashMediaSource(d1_2 item, a6.j_2.a_2 dataSourceFactory) {
        super(item, dataSourceFactory);
    }

    public static class Factory {
        public final a6.j_2.a_2 dataSourceFactory;

        public Factory(a6.j_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public DashMediaSource c(d1_2 item) {
            return new DashMediaSource(item, dataSourceFactory);
        }
    }
}
