package com.brinerix.sdk.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tellevo.ads.AdsRecorder;

@RunWith(RobolectricTestRunner.class)
public class BeesInterstitialAdTest {
    @Test
    public void loadsAndShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeesInterstitialAd ad = new BeesInterstitialAd(RuntimeEnvironment.getApplication(), "/6499/interstitial");
        AdsRecorder recorder = new AdsRecorder();
        ad.setListener(recorder);
        // Before initialization, showing an unloaded ad fails with 113 and loading fails with 105.
        // Both are asserted without waiting, so they arrive synchronously.
        ad.show(activity);
        ad.loadAd();
        assertEquals(List.of("display failed 113", "failed 105"), recorder.events);

        // The same ad object loads after initialization. Events 3 to 7 are loaded, displayed,
        // impression, clicked and hidden.
        AdsRecorder.initialize("app-gam-server");
        ad.loadAd();
        recorder.awaitEvents(3);
        ad.show(activity);
        recorder.awaitEvents(5);
        AdsRecorder.tap(activity, "Test ad");
        AdsRecorder.tap(activity, "Close");
        recorder.awaitEvents(7);
        assertEquals(List.of("display failed 113", "failed 105", "loaded", "displayed", "impression", "clicked", "hidden"), recorder.events);
    }
}
