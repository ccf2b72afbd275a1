// Stand-in for the TradPlus mediation host's TestDeviceUtil: whether the app asked for test ads (this host asks for none).
package com.tradplus.ads.base.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil sInstance = new TestDeviceUtil();

    public static TestDeviceUtil getInstance() {
        return sInstance;
    }

    public boolean isNeedTestDevice() {
        return false;
    }
}
