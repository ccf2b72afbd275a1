// Stand-in helper with no Google Mobile Ads counterpart: the load answer and the on-screen show that the full-screen ad stand-ins share, and the ad unit id rule of every load.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;
import java.util.function.Function;

public abstract class FullScreenAdStandIn {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected FullScreenAdStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * An ad unit id is a non-empty id without blanks.
     */
    public static boolean isAdUnitId(String adUnitId) {
        return adUnitId != null && adUnitId.matches("\\S+");
    }

    /**
     * Answers a load on the main looper: the ad for a context, a request and an ad unit id without
     * blanks; otherwise the load error.
     */
    protected static <T> void answerLoad(Context context, String adUnitId, AdRequest request, Function<String, T> ad, Consumer<T> loaded, Consumer<LoadAdError> failed) {
        // No network is used, so these three checks are the only ways a load can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                failed.accept(new LoadAdError(0, "Context is null"));
            } else if (request == null) {
                failed.accept(new LoadAdError(1, "Ad request is null"));
            } else if (!isAdUnitId(adUnitId)) {
                failed.accept(new LoadAdError(1, "Invalid ad unit id: " + adUnitId));
            } else {
                loaded.accept(ad.apply(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the ad once, over the activity's content: its text reports a click, and its close
     * button grants the reward (when there is one) and dismisses it.
     */
    protected void showAd(Activity activity, Runnable reward) {
        if (shown || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AdError error = shown ? new AdError(1, "The ad has already been shown") : new AdError(3, "The activity is not in the foreground");
            post(() -> callback.onAdFailedToShowFullScreenContent(error));
            return;
        }
        shown = true;
        FrameLayout screen = new FrameLayout(activity);
        TextView ad = new TextView(activity);
        ad.setText("Test ad: " + adUnitId);
        ad.setOnClickListener(view -> post(() -> callback.onAdClicked()));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(view -> {
            ((ViewGroup) screen.getParent()).removeView(screen);
            if (reward != null) {
                reward.run();
            }
            post(() -> callback.onAdDismissedFullScreenContent());
        });
        screen.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The ad is a view laid over the activity's content, while Google Mobile Ads shows it in
        // an activity of its own.
        activity.addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        });
    }

    private void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                event.run();
            }
        });
    }
}
