package ads;

/**
 * The failure reason handed to AdsListener2.onFailed.
 */
enum AdsError2 {
    NETWORK,
    UNKNOWN
}
