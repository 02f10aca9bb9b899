// Stand-in for Google Cast's com.google.android.gms.cast.framework.media.RemoteMediaClient (SDK not served by any reachable registry).
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaQueueItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls media on a Cast receiver. Only a connected session has one, and the stand-in never connects, so none is
 * ever made and no queue reaches a receiver.
 */
public final class RemoteMediaClient {

    private final List<Listener> listeners = new ArrayList<>();

    private RemoteMediaClient() {
    }

    /** Hears the receiver's status. */
    public interface Listener {

        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public void addListener(Listener listener) {
        // Listeners are only kept here, and no status ever reaches them; the Cast SDK calls them
        // as the receiver reports.
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks the receiver to load a queue and play from startIndex at playPosition (ms). There is no receiver, so
     * the queue goes nowhere and no status comes back.
     */
    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition,
                          JSONObject customData) {
    }
}
