// Stand-in for the ExoPlayer library: the player control view; the activity implements its visibility listener.
package com.google.android.exoplayer2.ui;

public class d_2 {
    public interface l_2 {
    }
}
