// Stand-in for Google Cast's com.google.android.gms.cast.MediaMetadata (SDK not served by any reachable registry).
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Descriptive data sent with a media item: a media type (1 is a movie), string values by key, images.
 */
public class MediaMetadata {

    /** The title key. */
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";

    private final int mediaType;
    private final Map<String, String> values = new HashMap<>();
    private final List<WebImage> images = new ArrayList<>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }

    /** The string value of key, or null. */
    public String getString(String key) {
        return values.get(key);
    }
}
