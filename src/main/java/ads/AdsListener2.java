package ads;

/**
 * The publisher's callbacks, always called on the main looper. A media-level failure passes an
 * empty zone id.
 */
interface AdsListener2 {
    void onInitialized();

    void onChangedCanShow(String zoneId, boolean canShow);

    void onFailed(AdsError2 reason, String zoneId);
}
