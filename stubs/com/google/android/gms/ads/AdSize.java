// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (SDK not served by any reachable registry).
package com.google.android.gms.ads;

/**
 * A banner size in dp.
 */
public final class AdSize {

    /** 320 x 50. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** 320 x 100. */
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    /** 300 x 250. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
