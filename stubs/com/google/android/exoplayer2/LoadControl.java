// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.LoadControl (SDK not served by any reachable registry).
package com.google.android.exoplayer2;

/**
 * Decides how much media a player buffers. The stand-in player reads no media ahead, so this is only a type.
 */
public interface LoadControl {
}
