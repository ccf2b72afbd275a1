package com.brinerix.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brinerix.sdk.listener.OnSdkInitializationListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tellevo.ads.AdsRecorder;
import org.tellevo.ads.Await;
import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.core.internal.AdsSdkHolder;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BeesSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    @Test
    public void initializes() {
        StubServer.start();
        // A key of one space is expected to fail initialization with code 101.
        BeesSdk.getInstance(context, " ").initialize(AdsRecorder.initListener(results));
        Await.until(() -> results.size() == 1);
        assertTrue(results.get(0), results.get(0).startsWith("failed 101"));

        // The app tries again from the failure callback, with the right key.
        BeesSdk sdk = BeesSdk.getInstance(context, "app-gam-h5");
        // The unknown key fails with 104 and a 403 from the stub server. Its failure callback
        // records the failure and then starts sdk, so results grows by that failure and then the
        // retry's success.
        BeesSdk.getInstance(context, "unknown-key").initialize(new OnSdkInitializationListener() {
            @Override
            public void onInitializeSuccess() {
                results.add("success");
            }

            @Override
            public void onInitializeFailed(AdsError error) {
                AdsRecorder.initListener(results).onInitializeFailed(error);
                sdk.initialize(AdsRecorder.initListener(results));
            }
        });
        // Three entries: the first failure, the 104 failure and the retry's success.
        Await.until(() -> results.size() == 3);
        assertTrue(results.get(1), results.get(1).startsWith("failed 104") && results.get(1).contains("403"));
        assertEquals("success", results.get(2));
        IConfigService config = ModuleManager.getInstance().getService(IConfigService.class);
        assertTrue(config.shouldRequestAdManager("unit-1"));
        assertTrue(config.shouldRequestSite(AdsFormat.INTERSTITIAL, "site-interstitial_h5"));
        assertFalse(config.shouldRequestSite(AdsFormat.INTERSTITIAL, "unit-1"));
        assertFalse(config.shouldRequestAdServer());
        assertNotNull(AdsSdkHolder.getInstance().getAppContext());

        // After a success, a repeated initialize is checked after only draining the main looper,
        // with no Await, so its success must be posted there.
        sdk.initialize(AdsRecorder.initListener(results));
        shadowOf(getMainLooper()).idle();
        assertEquals("success", results.get(3));
    }
}
