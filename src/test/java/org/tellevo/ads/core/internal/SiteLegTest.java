package org.tellevo.ads.core.internal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.tellevo.ads.AdsRecorder;
import org.tellevo.ads.common.bean.AdsFormat;

@RunWith(RobolectricTestRunner.class)
public class SiteLegTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Records the handler's events in order; awaitEvents(n) waits until n have arrived.
     */
    private final AdsRecorder recorder = new AdsRecorder();

    private FullScreenEventHandler load(AdsFormat format, String adUnitId) {
        FullScreenEventHandler handler = new FullScreenEventHandler(activity, adUnitId, format, new RewardedLoader(), recorder);
        handler.startRequest();
        // Runs the load posted to the main looper, so the WebView has its URL before the test
        // reads it.
        shadowOf(getMainLooper()).idle();
        return handler;
    }

    @Test
    public void theSitePageLoadsAndShowsWhenTheConfigTurnsItOn() {
        AdsRecorder.initialize("app-h5");
        FullScreenEventHandler handler = load(AdsFormat.REWARDED, "site-rewarded_h5");
        WebView page = handler.adRequester.webView;
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("adunit_id=site-rewarded_h5"));
        // Finishing the page is what produces the first event, "loaded".
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        recorder.awaitEvents(1);
        handler.show(activity);
        recorder.awaitEvents(3);
        // Advances the main looper's clock 15 seconds so delayed work due by then runs. The fourth
        // event, "rewarded", depends on it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        recorder.awaitEvents(4);
        AdsRecorder.tap(activity, "Close");
        recorder.awaitEvents(5);

        page = load(AdsFormat.REWARDED, "site-rewarded_h5").adRequester.webView;
        // A network error on the page fails the load with 117.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", shadowOf(page).getLastLoadedUrl());
        // A unit id that is not a site unit fails with 115, after the earlier failure, so both are
        // awaited together.
        load(AdsFormat.REWARDED, "/6499/not-a-site-unit");
        recorder.awaitEvents(7);
        WebView notFound = load(AdsFormat.REWARDED, "site-rewarded_h5").adRequester.webView;
        // An HTTP error on the main-frame request also fails with 117.
        shadowOf(notFound).getWebViewClient().onReceivedHttpError(notFound, new PageRequest(shadowOf(notFound).getLastLoadedUrl()),
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", Map.of(), null));
        recorder.awaitEvents(8);
        assertEquals(List.of("loaded", "displayed", "impression", "rewarded", "hidden", "failed 117", "failed 115", "failed 117"), recorder.events);
    }

    /** The WebView's request for the page itself (the main frame). */
    private static final class PageRequest implements WebResourceRequest {
        private final Uri url;

        PageRequest(String url) {
            this.url = Uri.parse(url);
        }

        @Override public Uri getUrl() { return url; }
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
    }
}
