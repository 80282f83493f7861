// Stand-in for the libVLC library (org.videolan.libvlc): the video output of a media player.
// The view is kept; attaching and the window size change nothing.
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

public interface IVLCVout {
    void setVideoView(SurfaceView videoView);

    void attachViews();

    void setWindowSize(int width, int height);
}
