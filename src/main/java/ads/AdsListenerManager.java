package ads;

import java.util.HashMap;

/**
 * Responsible for handling the different listeners invoked from the SDK
 */

abstract class AdsListenerManager {

    /**
     * Keys are zone eids and values are media eids. setZoneMediaMap swaps in the caller's map as
     * is, so later changes to that map show up here.
     */
    private static HashMap zoneMediaMap = new HashMap(); //Holds the zoneEid to mediaEid map
    /**
     * Keys are media eids. putListener on an existing key replaces that key's listener.
     */
    private static HashMap listeners = new HashMap(); //Holds the mediaEid to AdsListener map

    /**
     * Gets the AdsListener of the media mapped to that zone eid
     */
    protected static AdsListener getListener(String eid){

        // Two lookups, zone to media and then media to listener. Returns null if either step has
        // no entry, so callers must check for null.
        if(zoneMediaMap.containsKey(eid)) {
            String mediaEid = (String)zoneMediaMap.get(eid);
            if(listeners.containsKey(mediaEid)) {
               return (AdsListener) listeners.get(mediaEid);
            }
        }
        return null;
    }

    /**
     * Notify the listener set to the mediaEid, otherwise ignore
     */
    public static void notifyMediaFailed(AdsError reason, String mediaEid) {
        Logger.logData("MaioAdsListenerManager#onFailed", "reason=" + reason + ", mediaEid=" + mediaEid, "DATA", null);
        // Unknown media eids are dropped quietly. Only the log line above records the failure.
        if(!listeners.containsKey(mediaEid)) {
            return;
        }
        final AdsListener listener = (AdsListener) listeners.get(mediaEid);
        if (listener!= null) {
            // Callbacks are always posted to the main handler, never run on the caller's thread,
            // so they run after this method returns.
            ThreadPool.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Media-level failures pass an empty zone string, which is how listeners can
                    // tell them apart from zone failures.
                    listener.onFailed(reason, "");
                }
            });
        }
    }

    /**
     * Add the listener with the mediaId
     */
    public static void addListener(AdsListener listener, String mediaId) {
        putListener(mediaId, listener);
    }

    protected static void putListener(String mediaId, AdsListener listener) {
        listeners.put(mediaId, listener);
    }


    public static void notifyCanShowChanged(String zoneEid, boolean canShow) {
        Logger.logData("MaioAdsListenerManager#onChangedCanShow", "zoneEid=" + zoneEid + "canShow " + canShow, "DATA", null);
        // Resolves through the zone map, so nothing is delivered until setZoneMediaMap has
        // supplied the zone's entry.
        final AdsListener listener = getListener(zoneEid);
        if (listener != null) {
            ThreadPool.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onChangedCanShow(zoneEid, canShow);
                }
            });
        }
    }


    public static void setZoneMediaMap(HashMap zoneMediaMap) {
        AdsListenerManager.zoneMediaMap = zoneMediaMap;
    }

    public static void notifyZoneFailed(AdsError reason, String zoneEid) {
        Logger.logData("MaioAdsListenerManager#onFailed", "reason=" + reason + ", zoneEid=" + zoneEid, "DATA", null);
        final AdsListener listener = getListener(zoneEid);
        if (listener != null) {
            ThreadPool.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(reason, zoneEid);
                }
            });
        }
    }

    public static void notifyInitialized(String eid) {
        // The eid here is a media eid and is looked up directly, not through the zone map.
        Logger.logData("MaioAdsListenerManager#onInitialized", "", "DATA", null);

        if(!listeners.containsKey(eid))
        {
            return;
        }
        final AdsListener listener = (AdsListener) listeners.get(eid);
        if (listener != null) {
            ThreadPool.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitialized();
                }
            });
        }
    }
}
