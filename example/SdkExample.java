import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.brinerix.sdk.BeesSdk;
import com.brinerix.sdk.ads.BeesInterstitialAd;
import com.brinerix.sdk.listener.OnSdkInitializationListener;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.core.listener.AdsListener;

import stubserver.StubServer;

/**
 * An app's part, run under Robolectric: it starts the stand-in ad server, initializes the SDK
 * through BeesSdk, loads an interstitial (with the ad server's bid), shows it, taps it and closes
 * it, printing every callback.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * waitFor counts entries here, so the counts passed to it are running totals of callbacks.
     */
    private final ArrayList<String> callbacks = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // The ad server is up before the SDK initializes and asks it for its config.
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BeesSdk.getInstance(activity, "app-gam-server").initialize(new OnSdkInitializationListener() {
            @Override
            public void onInitializeSuccess() {
                print("onInitializeSuccess");
            }

            @Override
            public void onInitializeFailed(AdsError error) {
                print("onInitializeFailed " + error);
            }
        });
        // A success and a failure both count, so the run moves on either way.
        waitFor(1);

        BeesInterstitialAd interstitial = new BeesInterstitialAd(activity, "/6499/example/interstitial");
        interstitial.setListener(new AdsListener() {
            @Override
            public void onAdLoaded() {
                print("onAdLoaded");
            }

            @Override
            public void onAdLoadFailed(AdsError error) {
                print("onAdLoadFailed " + error);
            }

            @Override
            public void onAdClicked() {
                print("onAdClicked");
            }

            @Override
            public void onAdImpression() {
                print("onAdImpression");
            }

            @Override
            public void onAdHidden() {
                print("onAdHidden");
            }

            @Override
            public void onAdDisplayed() {
                print("onAdDisplayed");
            }

            @Override
            public void onAdDisplayFailed(AdsError error) {
                print("onAdDisplayFailed " + error);
            }
        });
        interstitial.loadAd();
        // The second callback is either onAdLoaded or onAdLoadFailed.
        waitFor(2);
        // On a failed load the run stops here, without showing.
        if (!interstitial.isAdReady()) return;

        interstitial.show(activity);
        // Showing should add two callbacks, displayed and impression, bringing the total to 4.
        waitFor(4);
        tap(activity, "Test ad");
        // The tap should add onAdClicked, the 5th callback, and closing should add onAdHidden, the
        // 6th.
        waitFor(5);
        tap(activity, "Close");
        waitFor(6);
        interstitial.destroy();
    }

    private void print(String callback) {
        System.out.println("[SdkExample] " + callback);
        callbacks.add(callback);
    }

    /**
     * Lets the main looper run until count callbacks came, for at most 20 seconds.
     */
    private void waitFor(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (callbacks.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Taps the view on screen whose text holds text, as a user would.
     */
    private static void tap(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // Matches any view whose text contains the given text, ignoring case.
        activity.findViewById(android.R.id.content).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        System.out.println("[SdkExample] tap \"" + text + "\"");
        // Throws IndexOutOfBoundsException when no view on screen has the text.
        views.get(0).performClick();
    }
}
