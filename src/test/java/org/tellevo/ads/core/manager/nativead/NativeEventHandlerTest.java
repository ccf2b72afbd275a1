package org.tellevo.ads.core.manager.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinerix.sdk.ads.BeesBannerAdTest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.tellevo.ads.Await;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.core.internal.NativeAdListener;
import org.tellevo.ads.core.internal.NativeMediaView;

@RunWith(RobolectricTestRunner.class)
public class NativeEventHandlerTest {
    /**
     * Listener callbacks can arrive off the test thread. loadAndRender clears the list, so indices
     * 0 to 2 belong to one load.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);
    private final LinearLayout adView = new LinearLayout(activity);
    /**
     * These views must be initialized before binder below: field initializers run in order, and
     * binder reads their generated ids.
     */
    private final TextView title = add(new TextView(activity));
    private final ImageView icon = add(new ImageView(activity));
    private final FrameLayout media = add(new FrameLayout(activity));
    private final TextView callToAction = add(new TextView(activity));
    private final BeesNativeViewBinder binder = new BeesNativeViewBinder.Builder(adView).setTitleId(title.getId())
            .setIconId(icon.getId()).setMediaLayoutId(media.getId()).setCallToActionId(callToAction.getId()).build();

    /**
     * Gives the view a fresh id and adds it under adView, so the binder can find it by that id.
     */
    private <T extends View> T add(T view) {
        view.setId(View.generateViewId());
        adView.addView(view);
        return view;
    }

    private final NativeAdListener listener = new NativeAdListener() {
        @Override
        public void onNativeAdLoaded(BeesNativeAd ad) {
            events.add(ad);
        }

        @Override
        public void onSiteNativeAdLoaded(BeesNativeAd ad) {
            events.add(ad);
        }

        @Override
        public void onAdLoadFailed(AdsError error) {
            events.add("failed " + error);
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onNativeAdImpression(BeesNativeAd ad) {
            events.add("impression");
        }

        @Override
        public void onAdDisplayed() {
            events.add("displayed");
        }

        @Override
        public void onAdDisplayFailed(AdsError error) {
            events.add("display failed " + error);
        }
    };

    /**
     * Loads the unit's native ad under the app key's config and renders it into the parent.
     */
    private Object loadAndRender(String appKey) {
        BeesBannerAdTest.useConfig(appKey);
        events.clear();
        NativeEventHandler handler = new NativeEventHandler(activity, "/6499/native", listener);
        handler.load(false);
        Await.until(() -> events.size() == 1);
        handler.render(parent, binder);
        // The second event must be "displayed". Render happens only after the load has reported
        // the ad.
        Await.until(() -> events.size() == 2);
        // A click on the bound title view is expected to reach onAdClicked as the third event.
        title.performClick();
        Await.until(() -> events.size() == 3);
        assertEquals(List.of("displayed", "clicked"), events.subList(1, 3));
        return events.get(0);
    }

    @Test
    public void rendersAdManagerAndAdServerNativeAdsAndReportsTheirEvents() {
        // Set once; both loads in this test render into the same parent.
        activity.setContentView(parent);

        assertTrue(String.valueOf(events), loadAndRender("app-gam") instanceof BeesAdManagerNativeAd);
        assertEquals("native", title.getText().toString());
        assertEquals("Open", callToAction.getText().toString());
        assertEquals(64, icon.getDrawable().getIntrinsicWidth());
        // The Ad Manager ad fills the media layout with a NativeMediaView, while the ad server ad
        // below puts a plain ImageView there.
        assertTrue(media.getChildAt(0) instanceof NativeMediaView);

        assertTrue(String.valueOf(events), loadAndRender("app-gam-server") instanceof BeesAdServerNativeAd);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Stub ad "));
        assertEquals(64, icon.getDrawable().getIntrinsicWidth());
        assertEquals(1200, ((ImageView) media.getChildAt(0)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aConfigWithoutAdManagerFailsTheLoadAndNothingRenders() {
        BeesBannerAdTest.useConfig("app-server");
        NativeEventHandler handler = new NativeEventHandler(activity, "/6499/native", listener);
        // Rendering before any load reports "display failed" with the not-ready error first. The
        // load then fails with no fill because this config has no Ad Manager.
        handler.render(parent, binder);
        handler.load(false);
        Await.until(() -> events.size() == 2);
        assertEquals(List.of("display failed " + AdsError.createAdNotReadyError(), "failed " + AdsError.createAdNotFillError()), events);
    }

    @Test
    public void aBannerAndANativeAdFailingTogetherEachGetTheirOwnError() {
        BeesBannerAdTest.useConfig("app-gam");
        List<String> bannerEvents = new CopyOnWriteArrayList<>();
        // A null unit id makes the banner fail at the same time as the native load below.
        BeesBannerAdTest.startLoad(activity, null, bannerEvents);
        new NativeEventHandler(activity, "bad unit", listener).load(false);
        // Each error must name its own unit id. This shows the two simultaneous failures are not
        // mixed up.
        Await.until(() -> bannerEvents.size() == 1 && events.size() == 1);
        assertEquals(List.of("failed 110 Invalid ad unit id: null"), bannerEvents);
        assertTrue(String.valueOf(events), String.valueOf(events.get(0)).contains("Invalid ad unit id: bad unit"));
    }
}
