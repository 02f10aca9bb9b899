// Stand-in for Google Play services' com.google.android.gms.common.images.WebImage (SDK not served by any reachable registry).
package com.google.android.gms.common.images;

import android.net.Uri;

/**
 * An image at a URL, as sent in Cast metadata.
 */
public final class WebImage {

    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }
}
