// Stand-in for Google Cast's com.google.android.gms.cast.MediaQueueItem (SDK not served by any reachable registry).
package com.google.android.gms.cast;

/**
 * One entry of a queue sent to a Cast receiver.
 */
public final class MediaQueueItem {

    private final MediaInfo media;

    private MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    public MediaInfo getMedia() {
        return media;
    }

    /** Builds a {@link MediaQueueItem} for a media item. */
    public static final class Builder {

        private final MediaInfo media;

        public Builder(MediaInfo media) {
            this.media = media;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(media);
        }
    }
}
