// Stand-in for the TradPlus mediation host's TestDeviceUtil: whether the app asked for test ads.
package com.tradplus.ads.base.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil sInstance = new TestDeviceUtil();
    private boolean mNeedTestDevice;

    public static TestDeviceUtil getInstance() {
        return sInstance;
    }

    public boolean isNeedTestDevice() {
        return mNeedTestDevice;
    }

    public void setNeedTestDevice(boolean needTestDevice) {
        mNeedTestDevice = needTestDevice;
    }
}
