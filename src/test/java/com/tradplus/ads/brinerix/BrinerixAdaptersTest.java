package com.tradplus.ads.brinerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.ads.BeesBannerAd;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.tradplus.ads.TestHost;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.bean.TPAdMediaInfo;
import com.tradplus.ads.base.common.TPVideoAdPlayer;
import com.tradplus.ads.base.common.TPVideoProgressUpdate;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.tellevo.ads.AdsRecorder;
import org.tellevo.ads.Await;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IPrivacyService;
import org.tellevo.ads.core.ad.media.MediaContentProgressProvider;
import org.tellevo.ads.core.ad.media.MediaProgressUpdate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import stubserver.StubServer;

/** The Brinerix adapters as the host drives them, on the SDK and the stand-in ad server. The SDK inits once per process, so the init test runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BrinerixAdaptersTest {
    private static final String APP_ID = "app-gam";
    /**
     * Used as the placement id of the media video ad.
     */
    private static final String TAG_URL = "https://ads.example/vast/instream?sz=640x360";
    /**
     * The media file the host player is asked to load and play.
     */
    private static final String MEDIA = "https://ads.example/vast/instream/media.mp4";
    private final TestHost host = new TestHost();

    public BrinerixAdaptersTest() {
        // JUnit builds a new instance for each test, so this runs before every test.
        StubServer.start();
    }

    private static Map<String, String> server(String placementId) {
        Map<String, String> server = new HashMap<>();
        server.put("appId", APP_ID);
        server.put("name", "Brinerix");
        server.put("placementId", placementId);
        return server;
    }

    private void awaitLoad() {
        // Waits for any outcome; waiting only for loadAdapterLoaded would hang on a failed load
        // instead of failing the test.
        Await.until(() -> host.ad != null || host.error != null || host.events.contains("loadAdapterLoaded"));
    }

    /**
     * The a_ prefix makes NAME_ASCENDING run this first, so this load performs the one SDK init
     * and its privacy values are the ones applied.
     */
    @Test
    public void a_initRunsTheSdkWithTheHostsPrivacyValues() throws Exception {
        Map<String, Object> local = new HashMap<>();
        local.put("GDPR", true);
        local.put("CCPA", false);
        local.put("COPPA", false);
        local.put("max_ad_content_rating", "PG");
        BrinerixSplash splash = host.adapter(BrinerixSplash.class.getName());
        splash.loadCustomAd(host.activity, local, server("splash-init"));
        awaitLoad();
        assertEquals(List.of("loadAdapterLoaded"), host.events);
        assertEquals(APP_ID, BeesSdk.getInstance(host.activity, APP_ID).getAppId());
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        // COPPA false, GDPR true and rating "PG" read back as not child directed, personalization
        // enabled and max rating "PG".
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE, configuration.getTagForChildDirectedTreatment());
        assertEquals(RequestConfiguration.PublisherPrivacyPersonalizationState.ENABLED, configuration.getPublisherPrivacyPersonalizationState());
        assertEquals("PG", configuration.getMaxAdContentRating());
        // CCPA false: the user opted out of the sale of their data, so the SDK may not read device ids.
        assertFalse(ModuleManager.getInstance().getService(IPrivacyService.class).checkDeviceDataAccess());
    }

    @Test
    public void bannerSizeCodePicksTheBannerSize() throws Exception {
        Map<String, Object> local = new HashMap<>();
        local.put("width", 250);
        local.put("height", 90);
        // Code "6" takes its size from the local width and height (250x90); code "3" with no
        // extras gives 300x250.
        assertEquals("250x90", loadBanner("6", local));
        assertEquals("300x250", loadBanner("3", new HashMap<>()));
    }

    /** Loads a banner with the size code and answers the size of the creative it shows. */
    private String loadBanner(String sizeCode, Map<String, Object> local) throws Exception {
        // Cleared so awaitLoad waits for this banner instead of returning at once on the previous
        // ad.
        host.ad = null;
        Map<String, String> server = server("banner-unit");
        // The size code key is "ad_size" followed by the placement id.
        server.put("ad_sizebanner-unit", sizeCode);
        BrinerixBanner banner = host.adapter(BrinerixBanner.class.getName());
        banner.loadCustomAd(host.activity, local, server);
        awaitLoad();
        BeesBannerAd view = (BeesBannerAd) ((TPBannerAdImpl) host.ad).getRenderView();
        View creative = find(view, TextView.class);
        float density = host.activity.getResources().getDisplayMetrics().density;
        // Layout sizes are pixels; dividing by density gives dp, e.g. 750 px at density 3 gives
        // 250.
        return Math.round(creative.getLayoutParams().width / density) + "x" + Math.round(creative.getLayoutParams().height / density);
    }

    @Test
    public void splashLoadsAndShowsThroughTheAppOpenAd() throws Exception {
        BrinerixSplash splash = host.adapter(BrinerixSplash.class.getName());
        splash.loadCustomAd(host.activity, new HashMap<>(), server("splash-unit"));
        awaitLoad();
        assertTrue(splash.isReady());
        splash.showAd();
        host.idle();
        // Taps by visible text; tap fails unless exactly one shown view matches.
        AdsRecorder.tap(host.activity, "Test ad");
        host.idle();
        AdsRecorder.tap(host.activity, "Close");
        host.idle();
        assertEquals(List.of("loadAdapterLoaded", "onAdShown", "onAdClicked", "onAdClosed"), host.events);
    }

    @Test
    public void mediaVideoPlaysOnTheHostsPlayer() throws Exception {
        HostPlayer player = new HostPlayer();
        FrameLayout container = new FrameLayout(host.activity);
        BrinerixMediaVideo video = host.adapter(BrinerixMediaVideo.class.getName());
        // Player and container are set before the load, which itself asks the player to load and
        // play the media.
        video.setVideoObject(player);
        video.setAdContainerView(container);
        Map<String, String> server = server(TAG_URL);
        server.put("id", "7");
        video.loadCustomAd(host.activity, new HashMap<>(), server);
        awaitLoad();
        assertSame(player, ((BrinerixMediaVideoAd) host.ad).getVideoObject());
        assertEquals(List.of("load " + MEDIA, "play " + MEDIA), player.calls);

        player.report(cb -> cb.onPlay(player.media));
        // 1000 of 5000 ms played gives onAdProgress.
        player.report(cb -> cb.onAdProgress(player.media, new TPVideoProgressUpdate(1000, 5000)));
        host.idle();
        find(container, TextView.class).performClick();
        host.idle();
        player.report(cb -> cb.onEnded(player.media));
        host.idle();
        // onAdVideoStart comes before onAdShown, and onEnded gives both onAdVideoEnd and
        // onAdClosed.
        assertEquals(List.of("loadAdapterLoaded", "onAdVideoStart", "onAdShown", "onAdProgress", "onAdClicked", "onAdVideoEnd", "onAdClosed"), host.events);

        // An IMA VideoAdPlayer as the video object is driven the same way; the app's content
        // progress provider tells the SDK where the content is.
        host.events.clear();
        // Cleared so awaitLoad waits for the second ad.
        host.ad = null;
        ImaPlayer imaPlayer = new ImaPlayer();
        BrinerixMediaVideo imaVideo = host.adapter(BrinerixMediaVideo.class.getName());
        imaVideo.setVideoObject(imaPlayer);
        Map<String, Object> local = new HashMap<>();
        // The content is at 42 s of 600 s.
        local.put("ima_content_provider", (ContentProgressProvider) () -> new VideoProgressUpdate(42000, 600000));
        imaVideo.loadCustomAd(host.activity, local, server);
        awaitLoad();
        // Reads private fields by name; renaming mMediaAdLoader, controller or options breaks this
        // test.
        Map<?, ?> options = (Map<?, ?>) field(field(field(imaVideo, "mMediaAdLoader"), "controller"), "options");
        MediaProgressUpdate content = ((MediaContentProgressProvider) options.get("ads_media_content_progress")).getContentProgress();
        // The IMA progress values must arrive unchanged, 42000 of 600000 ms.
        assertEquals(List.of(42000L, 600000L), List.of(content.getCurrentTimeMs(), content.getDurationMs()));
        assertSame(imaPlayer, ((BrinerixMediaVideoAd) host.ad).getVideoObject());
        assertEquals(List.of("load " + MEDIA, "play " + MEDIA), imaPlayer.calls);
        // Iterates a copy, so a callback that adds or removes callbacks while handling the event
        // cannot break the loop.
        new ArrayList<>(imaPlayer.callbacks).forEach(cb -> cb.onPlay(imaPlayer.media));
        host.idle();
        assertEquals(List.of("loadAdapterLoaded", "onAdVideoStart", "onAdShown"), host.events);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Depth-first, first match in child order; null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The host app's player: notes what it is asked to do and reports back through the callbacks it was given. */
    private static final class HostPlayer implements TPVideoAdPlayer {
        final List<String> calls = new ArrayList<>();
        final List<TPVideoAdPlayerCallback> callbacks = new ArrayList<>();
        TPAdMediaInfo media;

        void report(Consumer<TPVideoAdPlayerCallback> event) {
            // Iterates a copy, so a callback that removes itself during the event cannot break the
            // loop.
            new ArrayList<>(callbacks).forEach(event);
        }

        public void addCallback(TPVideoAdPlayerCallback callback) { callbacks.add(callback); }
        public void removeCallback(TPVideoAdPlayerCallback callback) { callbacks.remove(callback); }
        public void loadAd(TPAdMediaInfo info, Object podInfo) { media = info; calls.add("load " + info.getUrl()); }
        public void playAd(TPAdMediaInfo info) { calls.add("play " + info.getUrl()); }
        public void pauseAd(TPAdMediaInfo info) { calls.add("pause " + info.getUrl()); }
        public void stopAd(TPAdMediaInfo info) { calls.add("stop " + info.getUrl()); }
        public void release() { calls.add("release"); }
    }

    /** The same player with IMA's interface. */
    private static final class ImaPlayer implements VideoAdPlayer {
        final List<String> calls = new ArrayList<>();
        final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();
        AdMediaInfo media;

        public void addCallback(VideoAdPlayerCallback callback) { callbacks.add(callback); }
        public void removeCallback(VideoAdPlayerCallback callback) { callbacks.remove(callback); }
        /**
         * The player never reports ad progress.
         */
        public VideoProgressUpdate getAdProgress() { return VideoProgressUpdate.VIDEO_TIME_NOT_READY; }
        public int getVolume() { return 100; }
        public void loadAd(AdMediaInfo info, AdPodInfo podInfo) { media = info; calls.add("load " + info.getUrl()); }
        public void playAd(AdMediaInfo info) { calls.add("play " + info.getUrl()); }
        public void pauseAd(AdMediaInfo info) { calls.add("pause " + info.getUrl()); }
        public void stopAd(AdMediaInfo info) { calls.add("stop " + info.getUrl()); }
        public void release() { calls.add("release"); }
    }
}
