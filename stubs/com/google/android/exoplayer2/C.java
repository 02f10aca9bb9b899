// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.C (the SDK is not served by any reachable registry).
package com.google.android.exoplayer2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants the app uses: the "unset time" marker and the content types that
 * {@link com.google.android.exoplayer2.util.Util#inferContentType(String)} returns.
 */
public final class C {

    /** A time or duration that is not known, or a position that can't be restored. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** DASH (.mpd). */
    public static final int TYPE_DASH = 0;
    /** SmoothStreaming (.ism, .isml, .ism/Manifest). */
    public static final int TYPE_SS = 1;
    /** HLS (.m3u8). */
    public static final int TYPE_HLS = 2;
    /** Anything else: a plain media file read by an extractor. */
    public static final int TYPE_OTHER = 3;

    /** Marks an int that holds one of the TYPE_* content types. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
    }

    private C() {
    }
}
