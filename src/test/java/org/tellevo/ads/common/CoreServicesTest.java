package org.tellevo.ads.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.tellevo.ads.Await;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.ICacheService;
import org.tellevo.ads.common.service.IDeviceInfoService;
import org.tellevo.ads.common.utils.NetworkUtils;
import org.tellevo.ads.common.utils.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class CoreServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cacheWritesAndReadsBack() {
        ICacheService cache = ModuleManager.getInstance().getService(ICacheService.class);
        cache.initialize(context);
        cache.writeObject("units", "units", new ArrayList<>(List.of("a", "b")));

        assertEquals(List.of("a", "b"), cache.readObject("units", "units", ArrayList.class));
        // A key that was never written reads back as null rather than throwing.
        assertNull(cache.readObject("missing", "missing", ArrayList.class));
    }

    @Test
    public void deviceInfoAnswersTheDevice() {
        // Reports an active Wi-Fi connection, which getNetworkType is expected to answer as
        // NETWORK_WIFI.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Sets the installed package's versionName, which getAppVersion is expected to return
        // unchanged.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.1";
        IDeviceInfoService device = ModuleManager.getInstance().getService(IDeviceInfoService.class);
        device.initialize(context, null, null);
        // The screen size is filled in asynchronously, so the test waits for a height before
        // reading any field.
        Await.until(() -> device.getScreenHeight() > 0);

        assertEquals(context.getPackageName(), device.getAppPackageName());
        assertEquals("2.1", device.getAppVersion());
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, device.getScreenWidth());
        assertEquals(context.getResources().getDisplayMetrics().heightPixels, device.getScreenHeight());
        assertEquals(NetworkUtils.NetworkType.NETWORK_WIFI, device.getNetworkType());
        assertTrue(device.getUserAgent(), StringUtils.isNotBlank(device.getUserAgent()));
    }
}
