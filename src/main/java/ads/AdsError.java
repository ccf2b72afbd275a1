package ads;

/**
 * The failure reason handed to AdsListener.onFailed.
 */
enum AdsError {
    /**
     * One of the two reasons a publisher can get in onFailed.
     */
    NETWORK,
    UNKNOWN
}
