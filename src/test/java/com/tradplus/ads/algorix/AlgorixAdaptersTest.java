package com.tradplus.ads.algorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alxad.api.AlxAdSDK;
import com.alxad.api.AlxInterstitialAD;
import com.alxad.api.nativead.AlxMediaView;
import com.alxad.api.nativead.AlxNativeAd;
import com.tradplus.ads.TestHost;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Algorix adapters as the host drives them. The SDK inits once per process, so the init test runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AlgorixAdaptersTest {
    private final TestHost host = new TestHost();

    private static Map<String, String> server(String placementId) {
        Map<String, String> server = new HashMap<>();
        server.put("appId", "alx-app");
        server.put("token", "alx-token");
        server.put("sid", "alx-sid");
        server.put("placementId", placementId);
        return server;
    }

    /**
     * The a_ prefix makes NAME_ASCENDING run this first, so its loads are the ones that start the
     * process's single SDK init and the privacy values it applies can be read back.
     */
    @Test
    public void a_initOnceForQueuedLoadsAppliesPrivacy() throws Exception {
        Map<String, Object> local = new HashMap<>();
        local.put("GDPR", true);
        local.put("CCPA", false);
        local.put("COPPA", true);
        AlgorixInterstitial first = host.adapter(AlgorixInterstitial.class.getName());
        AlgorixInterstitial second = host.adapter(AlgorixInterstitial.class.getName());
        first.loadCustomAd(host.activity, local, server("inter-1"));
        second.loadCustomAd(host.activity, local, server("inter-2"));
        // Nothing is reported before idle: both loads wait on the init instead of answering at
        // once.
        assertEquals(List.of(), host.events);
        host.idle();
        // Two queued loads get two answers, so finishing the init serves every waiting adapter,
        // not only the first.
        assertEquals(List.of("loadAdapterLoaded", "loadAdapterLoaded"), host.events);
        // GDPR true, CCPA false and COPPA true read back as GDPR subject, consent "1", US privacy
        // "1YNN" and below consent age.
        assertTrue(AlxAdSDK.isSubjectToGDPR());
        assertEquals("1", AlxAdSDK.getUserConsent());
        assertEquals("1YNN", AlxAdSDK.getUSPrivacy());
        assertTrue(AlxAdSDK.isBelowConsentAge());
    }

    @Test
    public void bannerReportsShowClickAndClose() throws Exception {
        AlgorixBanner banner = host.adapter(AlgorixBanner.class.getName());
        banner.loadCustomAd(host.activity, null, server("banner-1"));
        host.idle();
        TPBannerAdImpl ad = (TPBannerAdImpl) host.ad;
        // Set before the view is attached and clicked, so the shown, click and close events reach
        // host.events.
        ad.setShowListener(host.showListener());
        View view = ad.getRenderView();
        ((ViewGroup) host.activity.findViewById(android.R.id.content)).addView(view);
        view.performClick();
        // The close control is found by its "alx_close" tag.
        view.findViewWithTag("alx_close").performClick();
        assertEquals(List.of("loadAdapterLoaded", "onAdShown", "onAdClicked", "onAdClosed"), host.events);
    }

    @Test
    public void bannerOfEmptyPlacementFailsTheLoad() throws Exception {
        AlgorixBanner banner = host.adapter(AlgorixBanner.class.getName());
        banner.loadCustomAd(host.activity, null, server(""));
        host.idle();
        assertEquals(List.of("loadAdapterLoadFailed"), host.events);
        // The SDK constant is prefixed with "" so it is compared in the string form the error
        // carries.
        assertEquals("" + AlxAdSDK.LOAD_ERROR_CODE, host.error.getErrorCode());
    }

    @Test
    public void interstitialShowsAfterLoadAndFailsWithoutAd() throws Exception {
        AlgorixInterstitial interstitial = host.adapter(AlgorixInterstitial.class.getName());
        // Showing before any load must fail with onAdVideoError, not be ignored, as the list below
        // requires.
        interstitial.showAd();
        interstitial.loadCustomAd(host.activity, null, server("inter-3"));
        host.idle();
        interstitial.showAd();
        host.idle();
        assertEquals(List.of("onAdVideoError", "loadAdapterLoaded", "onAdShown", "onAdVideoStart", "onAdClicked",
                "onAdVideoEnd", "onAdClosed"), host.events);
    }

    @Test
    public void rewardComesAtCloseAndWithAlwaysRewardWithoutTheEarnEvent() throws Exception {
        AlgorixInterstitialVideo watched = host.adapter(AlgorixInterstitialVideo.class.getName());
        watched.loadCustomAd(host.activity, null, server("reward-1"));
        host.idle();
        watched.showAd();
        // A minute of idle lets the video play out; the reward comes after onAdVideoEnd and just
        // before close.
        host.idle(Duration.ofMinutes(1));
        assertEquals(List.of("loadAdapterLoaded", "onAdShown", "onAdVideoStart", "onAdVideoClicked", "onAdVideoEnd",
                "onReward", "onAdClosed"), host.events);

        host.events.clear();
        Activity left = Robolectric.buildActivity(Activity.class).setup().get();
        // Finishing this activity at the later finish call closes both ads before their videos
        // end: one closes with no reward, and the always_reward one still gets onReward before its
        // close.
        GlobalTradPlus.getInstance().setActivity(left);
        Map<String, String> server = server("reward-2");
        AlgorixInterstitialVideo leftEarly = host.adapter(AlgorixInterstitialVideo.class.getName());
        leftEarly.loadCustomAd(host.activity, null, server);
        // always_reward is put only after leftEarly's load, so only alwaysRewarded is loaded with
        // it.
        server.put("always_reward", "1");
        AlgorixInterstitialVideo alwaysRewarded = host.adapter(AlgorixInterstitialVideo.class.getName());
        alwaysRewarded.loadCustomAd(host.activity, null, server);
        host.idle();
        leftEarly.showAd();
        alwaysRewarded.showAd();
        host.idle();
        left.finish();
        host.idle(Duration.ofMinutes(1));
        assertEquals(List.of("loadAdapterLoaded", "loadAdapterLoaded", "onAdShown", "onAdVideoStart", "onAdVideoClicked",
                "onAdShown", "onAdVideoStart", "onAdVideoClicked", "onAdClosed", "onReward", "onAdClosed"), host.events);
    }

    @Test
    public void nativeAdCarriesTheAssetsAndBindsTheTaggedViews() throws Exception {
        AlgorixNative adapter = host.adapter(AlgorixNative.class.getName());
        adapter.loadCustomAd(host.activity, Map.of("need_down_load_img", "true"), server("native-1"));
        host.idle();
        AlgorixNativeAd ad = (AlgorixNativeAd) host.ad;
        AlxNativeAd alxAd = (AlxNativeAd) ad.getNetworkObj();
        TPNativeAdView assets = ad.getTPNativeView();
        assertEquals(alxAd.getTitle(), assets.getTitle());
        assertEquals(alxAd.getDescription(), assets.getSubTitle());
        assertEquals(alxAd.getCallToAction(), assets.getCallToAction());
        assertEquals(alxAd.getIcon().getImageUrl(), assets.getIconImageUrl());
        // Index 2 checks that the image URLs keep their order, not just that the first is carried.
        assertEquals(alxAd.getImages().get(2).getImageUrl(), assets.getPicUrls().get(2));
        assertNotNull(assets.getAdChoiceImage());
        assertTrue(assets.getMediaView() instanceof AlxMediaView);

        ad.setShowListener(host.showListener());
        FrameLayout layout = new FrameLayout(host.activity);
        TextView title = new TextView(host.activity);
        // The "tp_title" tag marks the title view the adapter binds for clicks.
        title.setTag("tp_title");
        layout.addView(title);
        View extra = new View(host.activity);
        // extra is never added to the layout; it counts only because it is passed as an extra
        // click view.
        ad.registerClickView(layout, new ArrayList<>(Arrays.asList(extra)));
        host.idle();
        title.performClick();
        extra.performClick();
        // Two clicks: one from the tagged title, one from the extra view.
        assertEquals(List.of("loadAdapterLoaded", "onAdShown", "onAdClicked", "onAdClicked"), host.events);
    }

    @Test
    public void bidAnswersThePriceAndTheNextLoadUsesThePricedAd() throws Exception {
        AlgorixInterstitial priced = host.adapter(AlgorixInterstitial.class.getName());
        // This placement bids ecpm 2.5, and a later load with the same placement must get the ad
        // carrying that price.
        priced.getC2SBidding(host.activity, null, server("inter-bid:2.5"), host.bidListener());
        host.idle();
        assertEquals(2.5, (Double) host.bid.get("ecpm"), 0);
        priced.loadCustomAd(host.activity, null, server("inter-bid:2.5"));
        host.idle();
        assertEquals(2.5, ((AlxInterstitialAD) priced.getNetworkObjectAd()).getPrice(), 0);

        AlgorixInterstitial unpriced = host.adapter(AlgorixInterstitial.class.getName());
        unpriced.getC2SBidding(host.activity, null, server("inter-nobid"), host.bidListener());
        host.idle();
        // The priced ad's bid and load come first, then the bid failure of the placement with no
        // price.
        assertEquals(List.of("onC2SBiddingResult", "loadAdapterLoaded", "onC2SBiddingFailed"), host.events);
    }
}
