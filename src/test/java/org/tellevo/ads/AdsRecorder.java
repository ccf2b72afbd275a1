package org.tellevo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.listener.BrineRixListener;
import com.brinerix.sdk.listener.OnSdkInitializationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IRequestService;
import org.tellevo.ads.core.internal.InternalAdListener;
import org.tellevo.ads.core.listener.AdsRewardedListener;

import stubserver.StubServer;

/**
 * Records an ad's callbacks in order, as "loaded", "failed 112" and so on; with helpers to
 * initialize the SDK and to tap the stand-in ad's views.
 */
public class AdsRecorder implements AdsRewardedListener, BrineRixListener, InternalAdListener {
    /**
     * Events in the order the callbacks came.
     */
    public final List<String> events = new ArrayList<>();

    /**
     * Starts the stand-in server and initializes the SDK through BeesSdk with the app key.
     */
    public static void initialize(String appKey) {
        StubServer.start();
        List<String> result = new ArrayList<>();
        BeesSdk.getInstance(RuntimeEnvironment.getApplication(), appKey).initialize(initListener(result));
        // Blocks until the listener answers, and fails unless the first answer is success.
        Await.until(() -> !result.isEmpty());
        assertEquals("success", result.get(0));
    }

    /**
     * Records the init outcome as "success" or "failed <code> <message>", checking that it comes
     * on the main looper.
     */
    public static OnSdkInitializationListener initListener(List<String> results) {
        return new OnSdkInitializationListener() {
            @Override
            public void onInitializeSuccess() {
                // A callback off the main looper fails the test here.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                results.add("success");
            }

            @Override
            public void onInitializeFailed(AdsError error) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                results.add("failed " + error.getErrorCode() + " " + error.getErrorMessage());
            }
        };
    }

    /**
     * The bid requests that the stand-in server received for the ad unit, oldest first.
     */
    public static JSONArray bidRequests(String adUnitId) {
        // A one-element array so the anonymous listener can hand back the answer.
        JSONObject[] sent = new JSONObject[1];
        ModuleManager.getInstance().getService(IRequestService.class).request("/v1/bid", Map.of("unit", adUnitId), new IRequestService.RequestListener<JSONObject>() {
            @Override
            public void onFailed(String errorMsg) {
                // A failed request fails the test at once.
                throw new AssertionError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                sent[0] = data;
            }
        });
        Await.until(() -> sent[0] != null);
        // Null when the answer has no "requests" array.
        return sent[0].optJSONArray("requests");
    }

    /**
     * Taps the view of the activity whose text holds text.
     */
    public static void tap(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.findViewById(android.R.id.content).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails on no match, on several matches, or on a match that is not shown.
        assertTrue("no view with " + text, views.size() == 1 && views.get(0).isShown());
        views.get(0).performClick();
    }

    public void awaitEvents(int count) {
        // At least count, so later extra events still let it return.
        Await.until(() -> events.size() >= count);
    }

    @Override
    public void onAdLoaded() {
        events.add("loaded");
    }

    @Override
    public void onAdLoadFailed(AdsError error) {
        events.add("failed " + error.getErrorCode());
    }

    @Override
    public void onAdClicked() {
        events.add("clicked");
    }

    @Override
    public void onAdImpression() {
        events.add("impression");
    }

    @Override
    public void onAdHidden() {
        events.add("hidden");
    }

    @Override
    public void onAdDisplayed() {
        events.add("displayed");
    }

    @Override
    public void onAdDisplayFailed(AdsError error) {
        events.add("display failed " + error.getErrorCode());
    }

    @Override
    public void onAdUserRewarded() {
        events.add("rewarded");
    }
}
