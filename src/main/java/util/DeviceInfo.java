package util;

import java.util.Locale;

public class DeviceInfo {

    /**
     * The country of the device's locale, an ISO code such as "DE", or "" if the locale has none.
     */
    public static String getRegion() {
        // Reads the current default locale each time, so the result follows locale changes.
        return Locale.getDefault().getCountry();
    }
}
