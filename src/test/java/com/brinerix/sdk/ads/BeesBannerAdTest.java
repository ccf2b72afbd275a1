package com.brinerix.sdk.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinerix.sdk.listener.BeesBannerAdListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.tellevo.ads.AdsRecorder;
import org.tellevo.ads.Await;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.core.manager.banner.BannerSize;

@RunWith(RobolectricTestRunner.class)
public class BeesBannerAdTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    /**
     * Initializes the SDK (once per JVM) and then loads the remote config of the app key, whose
     * words turn the ad sources on (see StubServer).
     */
    public static void useConfig(String appKey) {
        AdsRecorder.initialize(appKey);
        // A thread-safe list, so the callback's write is seen by the polling loop whatever thread
        // the callback runs on.
        List<Object> done = new CopyOnWriteArrayList<>();
        ModuleManager.getInstance().getService(IConfigService.class).requestRemoteConfig(appKey, "Brinerix", new IConfigService.ConfigCallback() {
            @Override
            public void onSuccess() {
                done.add("ok");
            }

            @Override
            public void onFailure(AdsError error) {
                done.add(error);
            }
        });
        Await.until(() -> done.size() == 1);
        // Exactly one callback, and it must be success. A failure's AdsError would show in the
        // assertion message.
        assertEquals(List.of("ok"), done);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Waits for at least one event beyond the count at entry, so it returns after this load's
     * first callback. Events of earlier loads stay in the list.
     */
    private BeesBannerAd load(String adUnitId) {
        int before = events.size();
        BeesBannerAd banner = startLoad(activity, adUnitId, events);
        Await.until(() -> events.size() > before);
        return banner;
    }

    /**
     * Puts a banner of the unit on the activity and starts its load; its callbacks go into events.
     */
    public static BeesBannerAd startLoad(Activity activity, String adUnitId, List<String> events) {
        BeesBannerAd banner = new BeesBannerAd(activity);
        activity.setContentView(banner);
        banner.setListener(new BeesBannerAdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(AdsError error) {
                events.add("failed " + error.getErrorCode() + " " + error.getErrorMessage());
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdDisplayed() {
                events.add("displayed");
            }

            @Override
            public void onAdDisplayFailed(AdsError error) {
                events.add("display failed");
            }
        });
        // Size and unit are set before loadAd, which starts the request.
        banner.setAdSize(BannerSize.MEDIUM_RECTANGLE);
        banner.setAdUnitId(adUnitId);
        banner.loadAd();
        return banner;
    }

    @Test
    public void showsTheBannerOfTheWinningBidAndReportsImpressionAndClick() {
        useConfig("app-gam-server");
        // A banner destroyed while its bid request is pending loads nothing when the bid comes.
        BeesBannerAd destroyed = startLoad(activity, "/6499/banner", events);
        shadowOf(getMainLooper()).idle();
        destroyed.destroy();
        BeesBannerAd banner = load("/6499/banner");
        Await.until(() -> events.size() == 2);
        // The creative is the first child of the banner's first child. Its text starts with the
        // unit and the winning bidder's hb_bidder value.
        TextView creative = (TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertTrue(creative.getText().toString(), creative.getText().toString().startsWith("/6499/banner hb_bidder=stub-b"));
        creative.performClick();
        Await.until(() -> events.size() == 3);
        assertEquals(List.of("loaded", "displayed", "clicked"), events);
    }

    @Test
    public void anInvalidUnitOrAConfigWithoutAdManagerFails() {
        useConfig("app-gam");
        // An invalid unit fails with 110 and names the unit.
        load("bad unit");
        // The app config has no ad manager, so a valid unit fails with 115.
        useConfig("app");
        load("/6499/banner");
        assertEquals(List.of("failed 110 Invalid ad unit id: bad unit", "failed 115 Ad Not Fill"), events);
    }
}
