package org.tellevo.ads.core.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.brinerix.sdk.BeesPrivacySettings;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tellevo.ads.AdsRecorder;
import org.tellevo.ads.Await;

@RunWith(RobolectricTestRunner.class)
public class PrebidTest {
    private final List<JSONObject> bids = new ArrayList<>();
    /**
     * One request object is shared by every call, so targeting from an earlier bid stays on it
     * until cleared.
     */
    private final AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();

    /**
     * One method: the SDK keeps the first test's application context, where the privacy choice is
     * read.
     */
    @Test
    public void theHighestBidsTargetingGoesOnTheRequestAndNoBidOrAnErrorCompletesWithNull() throws Exception {
        // Play services are installed, so the device's advertising info (tracking allowed) loads.
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AdsRecorder.initialize("app-gam-server");
        requestBids("/6499/banner");
        assertEquals("stub-b", bids.get(0).getString("seat"));
        assertEquals("stub-b", request.getCustomTargeting().getString("hb_bidder"));
        assertEquals("1.32", request.getCustomTargeting().getString("hb_pb"));
        assertEquals("320x50", request.getCustomTargeting().getString("hb_size"));

        // Cleared so the later isEmpty check proves that the no-bid calls add no targeting.
        request.getCustomTargeting().clear();
        // The second bid request is expected to carry lmt 1 from here on.
        BeesPrivacySettings.setIsAgeRestrictedUser(context, true);
        requestBids("/6499/banner");
        // An empty ad unit id must still complete, with null, rather than never calling back.
        requestBids("");
        assertEquals(3, bids.size());
        assertNull(bids.get(1));
        assertNull(bids.get(2));
        assertTrue(request.getCustomTargeting().isEmpty());

        // The device limits ad tracking (lmt 1) once the user keeps their device data back.
        JSONArray sent = AdsRecorder.bidRequests("/6499/banner");
        // bidRequests lists the requests sent for the unit in send order: index 0 before the
        // privacy change, index 1 after.
        assertEquals(0, sent.getJSONObject(0).getJSONObject("device").getInt("lmt"));
        assertEquals(1, sent.getJSONObject(1).getJSONObject("device").getInt("lmt"));
    }

    private void requestBids(String adUnitId) {
        // Snapshot of the size, so the wait ends on this call's own callback, which may add null.
        int count = bids.size();
        AdRequestHelper.requestPrebidBids(adUnitId, BidImpression.ImpressionFormat.BANNER, 320, 50, request, bids::add);
        Await.until(() -> bids.size() > count);
    }
}
