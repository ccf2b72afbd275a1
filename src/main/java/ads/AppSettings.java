package ads;

abstract class AppSettings {
    /**
     * Empty until the setting is configured, and nothing in this package configures it, so the
     * view log never flushes.
     */
    private static String settingValue = "";

    static String getSettingValue() {
        return settingValue;
    }
}
