// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ui.SimpleExoPlayerView (SDK not served by any reachable registry).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The view a player shows its video in. The stand-in player draws no frames, so this is a plain view that only
 * keeps the player it is given. It can be inflated from a layout (no custom attributes).
 */
public class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Attaches the player whose video this view would show; null detaches it. */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /** The player attached, or null. */
    public SimpleExoPlayer getPlayer() {
        return player;
    }
}
