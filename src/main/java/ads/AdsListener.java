package ads;

/**
 * The publisher's callbacks, always called on the main looper. A media-level failure passes an
 * empty zone id.
 */
interface AdsListener {
    void onInitialized();

    /**
     * canShow is the new state of the zone named by zoneId.
     */
    void onChangedCanShow(String zoneId, boolean canShow);

    void onFailed(AdsError reason, String zoneId);
}
