package com.brinerix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.tellevo.ads.AdsRecorder;
import org.tellevo.ads.Await;
import org.tellevo.ads.common.bean.AdsEvent;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.service.IEventService;
import org.tellevo.ads.common.service.IRequestService;

@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BeesSdk sdk;

    @Before
    public void setUp() {
        // Each test starts from an SDK initialized with the app-gam key.
        AdsRecorder.initialize("app-gam");
        sdk = BeesSdk.getInstance(context, "app-gam");
    }

    @Test
    public void eventsReachTheEventServer() {
        // nanoTime makes the message unique, so an event left from another test or run can't end
        // the wait.
        String message = "boom " + System.nanoTime();
        ModuleManager.getInstance().getService(IEventService.class).addEvent(AdsEvent.buildCrashEvent(message));

        List<String> received = new ArrayList<>();
        // The query is sent again on every poll because the event may reach the server after the
        // first query. The wait ends only when a response holds both this message and the app id.
        Await.until(() -> {
            ModuleManager.getInstance().getService(IRequestService.class).request("/v1/event", Map.of("name", "crash"),
                    new IRequestService.RequestListener<JSONObject>() {
                        @Override
                        public void onFailed(String errorMsg) {
                        }

                        @Override
                        public void onSuccess(JSONObject data) {
                            received.add(data.toString());
                        }
                    });
            return received.stream().anyMatch(events -> events.contains(message) && events.contains("\"app_id\":\"app-gam\""));
        });
    }

    @Test
    public void switchesReachTheConfigService() {
        IConfigService config = ModuleManager.getInstance().getService(IConfigService.class);
        sdk.setAdMuted(true);
        assertTrue(config.isAdMuted());
        sdk.setDebuggerEnabled(true);
        assertTrue(config.isDebuggerEnabled());
        assertEquals("app-gam", sdk.getAppId());

        // ShadowLog keeps every Log call, so the absence of "probe off" shows that disabling
        // logging suppresses AdsLog.d.
        sdk.setLoggingEnabled(false);
        AdsLog.d("probe off");
        sdk.setLoggingEnabled(true);
        AdsLog.d("probe on");
        List<String> debugLines = new ArrayList<>();
        // Only debug-level lines are compared.
        ShadowLog.getLogs().stream().filter(log -> log.type == Log.DEBUG).forEach(log -> debugLines.add(log.msg));
        assertTrue(debugLines.contains("probe on"));
        assertFalse(debugLines.contains("probe off"));
    }
}
