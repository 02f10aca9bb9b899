/*
 * Builds a Cast playback queue from the app's item list and sends it to the current cast session,
 * through one process-wide instance that also holds the shared cast context. A caller gets the
 * instance and calls initializeCast to fetch the context and current session, then calls
 * loadRemoteMedia. That call keeps only "vid" and "live" entries, finds the selected entry's index
 * in that filtered list, turns each entry into a queue item and hands the queue to the remote
 * client starting at that index.
 */
package core2.maz.com.core2.casting;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;

public class CastingManager {
    private static CastingManager mInstance;
    private static CastContext mCastContext;
    private CastSession mCastSession;
    /**
     * Set on each loadRemoteMedia call; when true, getSelectedMedia builds metadata with no title
     * or image.
     */
    private boolean isFake;
    private MediaQueueItem[] mediaQueueItems;
    /**
     * Index of the selected entry within the filtered video list; it starts at 0 and keeps its
     * previous value when the selected entry is not found.
     */
    private int currentItem;

    private CastingManager() {
        if (mInstance != null) {
            throw new IllegalStateException("Already instantiated");
        }
    }

    /**
     * Creates the instance on first call and returns that same instance on every later call.
     */
    public static CastingManager getInstance(Activity activity) {
        if (mInstance == null)
            mInstance = new CastingManager();
        return mInstance;
    }

    /**
     * Casting is on unless AppConstants.isAmazon is true; the cast methods below check this first
     * and do nothing or return null otherwise.
     */
    public boolean hasCasting() {
        return !AppConstants.isAmazon;
    }

    /**
     * Must run before getmCastSession, which reads mCastContext; any exception is printed and
     * swallowed.
     */
    public void initializeCast(Activity activity) {
        try {
            if (hasCasting()) {
                mCastContext = CastContext.getSharedInstance(activity);
                mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when casting is off or getSharedInstance throws; otherwise caches the context
     * in the static field.
     */
    public CastContext getmCastContext(Activity activity) {
        try {
            if (hasCasting()) {
                if (mCastContext == null) {
                    mCastContext = CastContext.getSharedInstance(activity);
                }
                return mCastContext;
            }
        } catch (IllegalStateException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Only queries the session manager when no session is cached, so a cached session is kept
     * until setmCastSession replaces it; if mCastContext was never set, the resulting exception is
     * caught and null is returned.
     */
    public CastSession getmCastSession(Activity activity) {
        try {
            if (hasCasting()) {
                if (mCastSession == null) {
                    mCastSession = mCastContext.getSessionManager().
                            getCurrentCastSession();
                }
                return mCastSession;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setmCastSession(CastSession mCastSession) {
        this.mCastSession = mCastSession;
    }

    /**
     * Produces one queue item per menu in the same order, so a three-menu list gives a three-item
     * array whose indices line up with currentItem.
     */
    public MediaQueueItem[] getSelectedMedia(ArrayList<Menu> menus) {
        MediaQueueItem[] mediaItems = new MediaQueueItem[menus.size()];
        for (int j = 0; j < menus.size(); j++) {
            Menu m = menus.get(j);
            MediaMetadata movieMetadata = new MediaMetadata(1);
            if (!isFake) {
                if (m.getTitle() != null) {
                    movieMetadata.putString(MediaMetadata.KEY_TITLE, m.getTitle());
                }
                if (m.getImage() != null) {
                    movieMetadata.addImage(new WebImage(Uri.parse(m.getImage())));
                }
            }
            String contentType = "video/mp4";

            // Only URLs ending in ".m3u8" are sent as HLS; every other URL gets "video/mp4".
            if (m.getContentUrl().endsWith(".m3u8"))
                contentType = "application/x-mpegurl";

            MediaInfo mediaInfo = new MediaInfo.Builder(m.getContentUrl())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType(contentType)
                    .setMetadata(movieMetadata)
                    .build();

            mediaItems[j] = new MediaQueueItem.Builder(mediaInfo).build();
        }
        mediaQueueItems = mediaItems;
        return mediaItems;
    }

    /**
     * isFake is stored before the null checks, so it changes even when nothing is loaded for lack
     * of a session or remote client.
     */
    public void loadRemoteMedia(int position, ArrayList<ItemNAd> menus, int selectedPosition, boolean isFake) {
        this.isFake = isFake;
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                // The listener removes itself on the first status update, so repeated loads do not
                // pile up listeners.
                remoteMediaClient.removeListener(this);
            }

            @Override
            public void onMetadataUpdated() {
            }

            @Override
            public void onQueueStatusUpdated() {
            }

            @Override
            public void onPreloadStatusUpdated() {
            }

            @Override
            public void onSendingRemoteMediaRequest() {
            }

            @Override
            public void onAdBreakStatusUpdated() {

            }
        });
        // Java evaluates the first argument before reading currentItem, so getOnlyVideoList has
        // already set the start index for this call.
        remoteMediaClient.queueLoad(getSelectedMedia(getOnlyVideoList(menus, selectedPosition)), currentItem, 0, position, null);
    }

    private ArrayList<Menu> getOnlyVideoList(ArrayList<ItemNAd> menus, int selectedPosition) {
        // selectedPosition indexes the unfiltered list, ads included.
        Menu selectedMenu = (Menu) menus.get(selectedPosition);

        ArrayList<Menu> menus_filter = new ArrayList<>();
        for (int ii = 0; ii < menus.size(); ii++) {
            // Ad entries are skipped before the Menu cast; for example, [video, ad, live, article]
            // becomes [video, live].
            if (!menus.get(ii).isDfpAd()) {
                if (((Menu) menus.get(ii)).getType().equals("vid") || (((Menu) menus.get(ii)).getType().equals("live"))) {
                    menus_filter.add(((Menu) menus.get(ii)));
                }
            }
        }
        // currentItem is only updated when the selected item is found among the videos
        for (int kk = 0; kk < menus_filter.size(); kk++) {
            // Matches by identifier rather than position: selecting the live entry at index 2 in
            // that example gives currentItem 1.
            if (menus_filter.get(kk).getIdentifier().equals(selectedMenu.getIdentifier())) {
                currentItem = kk;
                break;
            }
        }

        return menus_filter;
    }

    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }
}
