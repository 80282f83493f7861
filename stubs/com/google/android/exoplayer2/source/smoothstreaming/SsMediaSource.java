// Stand-in for the ExoPlayer library: the SmoothStreaming media source (the player reads its item through the factory's data source).
package com.google.android.exoplayer2.source.smoothstreaming;

import a4.d1_2;

public class SsMediaSource extends e5.v_2 {
    public SsMediaSource(d1_2 item, a6.j_2.a_2 dataSourceFactory) {
        super(item, dataSourceFactory);
    }

    public static class Factory {
        public final a6.j_2.a_2 dataSourceFactory;

        public Factory(a6.j_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public SsMediaSource c(d1_2 item) {
            return new SsMediaSource(item, dataSourceFactory);
        }
    }
}
