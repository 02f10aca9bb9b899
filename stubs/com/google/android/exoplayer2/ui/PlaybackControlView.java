// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ui.PlaybackControlView (SDK not served by any reachable registry).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The playback controls. The stand-in is a plain, empty view; the app uses only its visibility listener type.
 */
public class PlaybackControlView extends FrameLayout {

    /** Hears when the controls are shown or hidden. */
    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }

    public PlaybackControlView(Context context) {
        super(context);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
