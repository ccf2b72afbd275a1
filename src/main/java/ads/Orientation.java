package ads;

/**
 * Interstitial orientation for videos.
 */
public enum Orientation {
    /**
     * AUTO is the default, through DefaultSettings.defaultOrientation.
     */
    AUTO,
    PORTRAIT,
    LANDSCAPE
}
