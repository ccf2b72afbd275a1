package com.brinerix.sdk.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brinerix.sdk.callback.AppOpenAdLoadCallback;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.tellevo.ads.AdsRecorder;
import org.tellevo.ads.Await;
import org.tellevo.ads.common.error.AdsError;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdsRecorder recorder = new AdsRecorder();

    @Before
    public void setUp() {
        AdsRecorder.initialize("app-gam-server");
    }

    /**
     * Event counts: 1 loaded, then displayed and impression (3), Close gives rewarded or hidden
     * (5), and a second show of the used ad fails with 113 (6).
     */
    private void loadShowAndClose(BeesInterstitialAd ad) {
        ad.setListener(recorder);
        ad.loadAd();
        recorder.awaitEvents(1);
        ad.show(activity);
        recorder.awaitEvents(3);
        AdsRecorder.tap(activity, "Close");
        recorder.awaitEvents(5);
        ad.show(activity);
        recorder.awaitEvents(6);
    }

    @Test
    public void rewardedRewardsTheUser() {
        // The rewarded formats are passed as BeesInterstitialAd, so they share this helper.
        loadShowAndClose(new BeesRewardedAd(activity, "/6499/rewarded"));
        assertEquals(List.of("loaded", "displayed", "impression", "rewarded", "hidden", "display failed 113"), recorder.events);
    }

    @Test
    public void rewardedInterstitialRewardsTheUserAndBidsAsItsFormat() throws Exception {
        loadShowAndClose(new BeesRewardedInterstitialAd(activity, "/6499/rewarded-interstitial"));
        assertEquals(List.of("loaded", "displayed", "impression", "rewarded", "hidden", "display failed 113"), recorder.events);
        // The format is checked in the first bid request recorded for the unit.
        assertEquals(7, AdsRecorder.bidRequests("/6499/rewarded-interstitial").getJSONObject(0).getJSONObject("ad").getInt("type"));
    }

    @Test
    public void appOpenLoadsAndShows() {
        // A one-element array lets the anonymous callback hand the loaded ad out.
        BeesAppOpenAd[] loaded = new BeesAppOpenAd[1];
        BeesAppOpenAd.load(activity, "/6499/app-open", new AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(BeesAppOpenAd appOpenAd) {
                loaded[0] = appOpenAd;
            }

            @Override
            public void onAdLoadFailed(AdsError error) {
                recorder.onAdLoadFailed(error);
            }
        });
        // Both loads run at once. The bad unit's 110 is the recorder's only event until the
        // listener is set on the loaded ad, so it comes first.
        BeesAppOpenAd.load(activity, "bad unit", new AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(BeesAppOpenAd appOpenAd) {
                recorder.onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(AdsError error) {
                recorder.onAdLoadFailed(error);
            }
        });
        Await.until(() -> loaded[0] != null && recorder.events.size() == 1);
        loaded[0].setAdListener(recorder);
        loaded[0].show(activity);
        recorder.awaitEvents(3);
        AdsRecorder.tap(activity, "Test ad");
        AdsRecorder.tap(activity, "Close");
        recorder.awaitEvents(5);
        assertEquals(List.of("failed 110", "displayed", "impression", "clicked", "hidden"), recorder.events);
    }

    @Test
    public void anExpiredAdFailsToShow() {
        BeesInterstitialAd ad = new BeesInterstitialAd(activity, "/6499/interstitial");
        ad.setListener(recorder);
        ad.loadAd();
        recorder.awaitEvents(1);
        // Two hours on the shadow clock is expected to exceed the loaded ad's validity, so show
        // fails with 114.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        ad.show(activity);
        recorder.awaitEvents(2);
        assertEquals(List.of("loaded", "display failed 114"), recorder.events);
    }
}
