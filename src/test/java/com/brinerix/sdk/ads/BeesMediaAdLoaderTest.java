package com.brinerix.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brinerix.sdk.listener.BeesMediaAdListener;
import com.brinerix.sdk.listener.BeesMediaAdOptionsCallback;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tellevo.ads.core.ad.media.MediaAdInfo;
import org.tellevo.ads.core.ad.media.MediaAdPlayer;
import org.tellevo.ads.core.ad.media.MediaProgressUpdate;

@RunWith(RobolectricTestRunner.class)
public class BeesMediaAdLoaderTest {

    /**
     * The ad served for TAG is expected to play MEDIA, and the player's calls are compared against
     * it.
     */
    private static final String TAG = "https://ads.example/vast/preroll?sz=640x360";
    private static final String MEDIA = "https://ads.example/vast/preroll/media.mp4";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> seen = new ArrayList<>();
    private final AppPlayer player = new AppPlayer();

    @Test
    public void loadsTheTagsAdAndPlaysItOnTheAppsPlayer() {
        // The builder options show up in the recorded settings: fr in ImaSdkSettings, muted and
        // 5000 ms as timeout=5000.0 in AdsRequest. With the countdown off, uiElements holds only
        // AD_ATTRIBUTION.
        BeesMediaAdLoader loader = load(new BeesMediaAdLoader.Builder(context, TAG).setLanguage("fr").setMuted(true)
                .setLoadTimeout(5000).setCountdown(false));
        // Runs the queued load, which asks the app's player to load and then play MEDIA.
        idle();
        assertTrue(loader.isReady());
        assertEquals("[load " + MEDIA + ", play " + MEDIA + "]", player.calls.toString());

        // Replays what the app's player would tell the SDK: play, progress 1000 of 5000, then end.
        // Each report is expected to raise an AdEvent followed by the matching listener call.
        player.report(cb -> cb.onPlay(player.media));
        player.report(cb -> cb.onAdProgress(player.media, new MediaProgressUpdate(1000, 5000)));
        player.report(cb -> cb.onEnded(player.media));
        idle();
        assertEquals("[onAdsSetting ImaSdkSettings[language=fr], onAdsRequest AdsRequest[adTagUrl=" + TAG + ", muted=true, timeout=5000.0],"
                + " onAdsRender AdsRenderingSettings[preloading=true, uiElements=[AD_ATTRIBUTION]], onAdLoadSuccess BeesMediaAd,"
                + " event LOADED, event CONTENT_PAUSE_REQUESTED, onContentPause, event STARTED, onAdStarted,"
                + " event AD_PROGRESS, onAdProgress 1000 5000, event COMPLETED, onAdCompleted,"
                + " event CONTENT_RESUME_REQUESTED, onContentResume, event ALL_ADS_COMPLETED, onAdAllCompleted]", seen.toString());
        // A completed ad leaves the loader no longer ready.
        assertFalse(loader.isReady());
    }

    @Test
    public void refusesAnEmptyTagAndReportsLoadAndPlaybackFailures() {
        // Only an empty tag throws at build. A malformed non-empty tag is accepted and fails at
        // load with 110.
        assertThrows(IllegalArgumentException.class, () -> new BeesMediaAdLoader.Builder(context, "").build());

        BeesMediaAdLoader failing = load(new BeesMediaAdLoader.Builder(context, "not a tag"));
        idle();
        assertFalse(failing.isReady());
        assertEquals("[onAdLoadFailed Error{code:110, message:Empty or malformed ad tag: not a tag}]", filter("onAd(Load|Error).*"));
        // The player is never asked to load after a tag failure.
        assertTrue(player.calls.isEmpty());

        // seen is cleared so filter sees only this loader's calls. player keeps its earlier calls.
        seen.clear();
        BeesMediaAdLoader playing = load(new BeesMediaAdLoader.Builder(context, TAG));
        idle();
        // A player error after a successful load goes to onAdError with 110 and the media URL, and
        // the loader is no longer ready.
        player.report(cb -> cb.onError(player.media));
        idle();
        assertFalse(playing.isReady());
        assertEquals("[onAdLoadSuccess BeesMediaAd, onAdError Error{code:110, message:Video player error: " + MEDIA + "}]", filter("onAd(Load|Error).*"));
    }

    @Test
    public void destroyStopsAllCallbacks() {
        BeesMediaAdLoader loader = load(new BeesMediaAdLoader.Builder(context, TAG));
        idle();
        player.report(cb -> cb.onPlay(player.media));
        // After destroy the end report yields no events. Destroy removes the loader's callbacks
        // from the player and calls release last.
        loader.destroy();
        player.report(cb -> cb.onEnded(player.media));
        idle();
        assertEquals("[event LOADED, event CONTENT_PAUSE_REQUESTED]", filter("event.*"));
        assertTrue(player.callbacks.isEmpty());
        assertEquals("release", player.calls.get(player.calls.size() - 1));

        seen.clear();
        // Destroying right after loadAd, before the looper runs, must keep back both the load
        // success and the load failure.
        load(new BeesMediaAdLoader.Builder(context, TAG)).destroy();
        idle();
        assertEquals("[]", filter("onAdLoad.*"));
    }

    private BeesMediaAdLoader load(BeesMediaAdLoader.Builder builder) {
        BeesMediaAdLoader loader = builder.build();
        loader.setAdListener(record(BeesMediaAdListener.class));
        loader.setAdOptionsCallback(record(BeesMediaAdOptionsCallback.class));
        loader.setAdEventListener(event -> seen.add("event " + ((AdEvent) event).getType()));
        loader.loadAd(new FrameLayout(context), player);
        return loader;
    }

    /** A listener that writes each call into seen: its name, then its numbers, or else its arguments' text up to a '('. */
    private <T> T record(Class<T> type) {
        // Returns null, which fits only interfaces whose methods return void or an object. A
        // primitive return would throw NullPointerException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            // args is null for a method without parameters.
            for (Object arg : args == null ? new Object[0] : args) {
                // Text without '(' is kept whole, and text with one is cut before the first '(',
                // so object details stay out of the record.
                call.append(' ').append(String.valueOf(arg).split("\\(")[0]);
            }
            seen.add(call.toString());
            return null;
        }));
    }

    private String filter(String regex) {
        return seen.stream().filter(s -> s.matches(regex)).toList().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An app's player: notes what the SDK asks of it and reports back through the callbacks it was given. */
    private static final class AppPlayer implements MediaAdPlayer {
        final List<String> calls = new ArrayList<>();
        final List<MediaAdPlayerCallback> callbacks = new ArrayList<>();
        MediaAdInfo media;

        void report(Consumer<MediaAdPlayerCallback> event) {
            // Iterates over a copy, so a callback that adds or removes callbacks while handling a
            // report causes no ConcurrentModificationException.
            new ArrayList<>(callbacks).forEach(event);
        }

        public void addCallback(MediaAdPlayerCallback callback) { callbacks.add(callback); }
        public void removeCallback(MediaAdPlayerCallback callback) { callbacks.remove(callback); }
        /**
         * Progress is never ready here, so the SDK sees progress only through report.
         */
        public MediaProgressUpdate getAdProgress() { return MediaProgressUpdate.VIDEO_TIME_NOT_READY; }
        public int getVolume() { return 100; }
        /**
         * Keeps the last loaded ad so that reports can name it.
         */
        public void loadAd(MediaAdInfo adInfo) { media = adInfo; calls.add("load " + adInfo.getUrl()); }
        public void playAd(MediaAdInfo adInfo) { calls.add("play " + adInfo.getUrl()); }
        public void pauseAd(MediaAdInfo adInfo) { calls.add("pause " + adInfo.getUrl()); }
        public void stopAd(MediaAdInfo adInfo) { calls.add("stop " + adInfo.getUrl()); }
        public void release() { calls.add("release"); }
    }
}
