package com.tradplus.ads.kwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.api.KwaiAdLoaderManager;
import com.kwai.network.sdk.api.SdkConfig;
import com.tradplus.ads.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Kwai adapters as the host drives them. */
@RunWith(RobolectricTestRunner.class)
public class KwaiAdaptersTest {
    private final TestHost host = new TestHost();

    private static Map<String, String> server(String appId, String placementId) {
        Map<String, String> server = new HashMap<>();
        server.put("appId", appId);
        server.put("token", "kwai-token");
        server.put("name", "Kwai");
        server.put("placementId", placementId);
        return server;
    }

    @Test
    public void initBuildsTheConfigFromTheExtrasAndAnswersQueuedLoads() throws Exception {
        Map<String, Object> local = new HashMap<>();
        local.put("appName", "Demo");
        local.put("appDomain", "demo.example");
        local.put("appStoreUrl", "https://store.example/demo");
        local.put("privacy_useragree", false);
        KwaiInterstitial first = host.adapter(KwaiInterstitial.class.getName());
        KwaiInterstitial second = host.adapter(KwaiInterstitial.class.getName());
        // Both loads go out before idle, so both wait on the one init built from these extras.
        first.loadCustomAd(host.activity, local, server("kwai-init-app", "inter-1"));
        second.loadCustomAd(host.activity, local, server("kwai-init-app", "inter-2"));
        host.idle();
        assertEquals(List.of("loadAdapterLoaded", "loadAdapterLoaded"), host.events);
        SdkConfig config = KwaiAdSDK.getConfig();
        assertEquals("kwai-init-app", config.getAppId());
        assertEquals("kwai-token", config.getToken());
        assertEquals("Demo", config.getAppName());
        assertEquals("demo.example", config.getAppDomain());
        assertEquals("https://store.example/demo", config.getAppStoreUrl());
        // privacy_useragree false turns personal recommendation off.
        assertFalse(config.getCustomController().canPersonalRecommend());
    }

    @Test
    public void emptyServerExtrasAndEmptyPlacementFailTheLoad() throws Exception {
        host.adapter(KwaiInterstitial.class.getName()).loadCustomAd(host.activity, null, new HashMap<>());
        host.adapter(KwaiInterstitial.class.getName()).loadCustomAd(host.activity, null, server("kwai-app", ""));
        host.idle();
        assertEquals(List.of("loadAdapterLoadFailed", "loadAdapterLoadFailed"), host.events);
        // An empty server map and an empty placement both fail with 40003; host.error holds the
        // last failure.
        assertEquals("40003", host.error.getErrorCode());
    }

    @Test
    public void interstitialShowsWithTheRequestIdAndLossReachesTheBidController() throws Exception {
        KwaiInterstitial shown = host.adapter(KwaiInterstitial.class.getName());
        shown.loadCustomAd(host.activity, null, server("kwai-app", "inter-3"));
        KwaiInterstitial lost = host.adapter(KwaiInterstitial.class.getName());
        lost.loadCustomAd(host.activity, null, server("kwai-app", "inter-4"));
        host.idle();
        shown.showAd();
        host.idle();
        assertEquals(List.of("loadAdapterLoaded", "loadAdapterLoaded", "onAdShown", "onAdVideoStart", "onAdClicked",
                "onAdVideoEnd", "onAdClosed"), host.events);
        // The request id begins with the placement id and a dash.
        assertTrue(((String) shown.getNetworkhashMap().get("network_requestId")).startsWith("inter-3-"));
        // A loss with a winning price of 2.0 against 1.0 USD must mark the network ad "lose".
        lost.setLossNotifications("2.0", "1.0", "USD");
        assertEquals("lose", ((KwaiAdLoaderManager.Ad) lost.getNetworkObjectAd()).getBidResult());
    }

    @Test
    public void rewardAdRewardsThenCloses() throws Exception {
        KwaiInterstitialVideo reward = host.adapter(KwaiInterstitialVideo.class.getName());
        reward.loadCustomAd(host.activity, null, server("kwai-app", "reward-1"));
        host.idle();
        reward.showAd();
        host.idle();
        assertEquals(List.of("loadAdapterLoaded", "onAdShown", "onAdVideoStart", "onAdClicked", "onAdVideoEnd",
                "onReward", "onAdClosed"), host.events);
    }

    @Test
    public void bidAnswersThePriceAndSendsTheWinAtShow() throws Exception {
        KwaiInterstitialVideo priced = host.adapter(KwaiInterstitialVideo.class.getName());
        priced.getC2SBidding(host.activity, null, server("kwai-app", "reward-bid:1.25"), host.bidListener());
        host.idle();
        assertEquals(1.25, (Double) host.bid.get("ecpm"), 0);
        priced.loadCustomAd(host.activity, null, server("kwai-app", "reward-bid:1.25"));
        // Shown straight after the load, before idle; the win must be sent at show.
        priced.showAd();
        host.idle();
        assertEquals("win", ((KwaiAdLoaderManager.Ad) priced.getNetworkObjectAd()).getBidResult());

        host.events.clear();
        host.adapter(KwaiInterstitial.class.getName()).getC2SBidding(host.activity, null, server("kwai-app", "inter-nobid"), host.bidListener());
        host.idle();
        // A bid with no price only fails: no bid result and no load event.
        assertEquals(List.of("onC2SBiddingFailed"), host.events);
    }
}
