// Stand-in for the ExoPlayer library: the player view (a plain frame: nothing is decoded, so nothing is drawn).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import a4.t1_2;

public class StyledPlayerView extends FrameLayout {
    public t1_2 player;
    public int resizeMode;
    public boolean useController = true;

    public StyledPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored; ExoPlayer's view also shows its video.
     */
    public void setPlayer(t1_2 player) {
        this.player = player;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
