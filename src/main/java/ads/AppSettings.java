package ads;

/**
 * Only static members, and abstract so it is never instantiated directly.
 */
abstract class AppSettings {
    /**
     * Empty, since nothing in this package configures the setting, so the view log never flushes.
     */
    static String getSettingValue() {
        return "";
    }
}
