package org.tellevo.ads.core.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.tellevo.ads.common.bean.AdsFormat;
import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.core.AdsSdk;
import org.tellevo.ads.core.listener.AdsListener;
import org.tellevo.ads.core.listener.AdsRewardedListener;
import org.tellevo.ads.core.manager.AdStatus;

/**
 * Shared load state and listener dispatch for an ad. Status moves from idle to loading, then to
 * ready, with destroyed as the terminal state.
 */
public abstract class BaseAd {

    protected final AdsSdk sdk;
    protected final AdsFormat format;
    protected final String adUnitId;

    protected AdsListener listener;
    protected AdStatus status = AdStatus.IDLE;

    public BaseAd(Context context, AdsFormat format, String adUnitId) {
        this.sdk = AdsSdk.getInstance(context.getApplicationContext());
        this.format = format;
        this.adUnitId = adUnitId;
    }

    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Checks run in order: not initialized, loading, destroyed, ready. Only the first and the
     * ready case notify the listener. The others return silently.
     */
    public void loadAd() {
        if (!sdk.isInitialized()) {
            logInfo("Ad(label=%s, adUnitId=%s) not supported, skipping this load. because sdk is not initialized.", format.getLabel(), adUnitId);
            notifyAdLoadFailed(AdsError.createSdkNotInitializeError());
            return;
        }

        if (isLoading()) {
            logInfo("Ad(label=%s, adUnitId=%s, status=%s) is loading, skipping this load.", format.getLabel(), adUnitId, status);
            return;
        }

        if (isDestroyed()) {
            logInfo("Ad(label=%s, adUnitId=%s, status=%s) is destroy, skipping this load.", format.getLabel(), adUnitId, status);
            return;
        }

        // An ad that is already ready re-reports onAdLoaded without a new request.
        if (isAdReady()) {
            logInfo("Ad(label=%s, adUnitId=%s, status=%s) is already loaded.", format.getLabel(), adUnitId, status);
            notifyAdLoaded();
            return;
        }

        // Loading is marked before startLoad, so a repeat call during the request is ignored.
        setStatus(AdStatus.LOADING);

        startLoad();
    }

    /**
     * let ad implement detailed ad request
     */
    protected abstract void startLoad();

    public boolean isAdReady() {
        return status == AdStatus.READY_TO_DISPLAY;
    }

    /**
     * The listener is dropped, so any callbacks that arrive afterwards are not delivered. A
     * destroyed ad never loads again.
     */
    public void destroy() {
        setStatus(AdStatus.DESTROYED);
        listener = null;
    }

    protected boolean isDestroyed() {
        return status == AdStatus.DESTROYED;
    }

    protected boolean isLoading() {
        return status == AdStatus.LOADING;
    }

    public void setListener(@Nullable AdsListener listener) {
        logInfo("Ad(label=%s, adUnitId=%s) setListener: %s", format.getLabel(), adUnitId, listener);
        this.listener = listener;
    }

    protected void notifyAdLoaded() {
        logInfo("AdsListener.onAdLoaded(label=%s, adUnitId=%s, listener=%s)", format.getLabel(), adUnitId, listener);
        if (listener != null) listener.onAdLoaded();
    }

    protected void notifyAdLoadFailed(AdsError error) {
        logInfo("AdsListener.onAdLoadFailed(label=%s, adUnitId=%s, error=%s, listener=%s)", format.getLabel(), adUnitId, error, listener);
        if (listener != null) listener.onAdLoadFailed(error);
    }

    protected void notifyAdClicked() {
        logInfo("AdsListener.onAdClicked(label=%s, adUnitId=%s, listener=%s)", format.getLabel(), adUnitId, listener);
        if (listener != null) listener.onAdClicked();
    }

    protected void notifyAdImpression() {
        logInfo("AdsListener.onAdImpression(label=%s, adUnitId=%s, listener=%s)", format.getLabel(), adUnitId, listener);
        if (listener != null) listener.onAdImpression();
    }

    protected void notifyAdHidden() {
        logInfo("AdsListener.onAdHidden(label=%s, adUnitId=%s, listener=%s)", format.getLabel(), adUnitId, listener);
        if (listener != null) listener.onAdHidden();
    }

    protected void notifyAdDisplayed() {
        logInfo("AdsListener.onAdDisplayed(label=%s, adUnitId=%s, listener=%s)", format.getLabel(), adUnitId, listener);
        if (listener != null) listener.onAdDisplayed();
    }

    protected void notifyAdDisplayFailed(AdsError error) {
        logInfo("AdsListener.onAdDisplayFailed(label=%s, adUnitId=%s, error=%s, listener=%s)", format.getLabel(), adUnitId, error, listener);
        if (listener != null) listener.onAdDisplayFailed(error);
    }

    protected void notifyAdUserRewarded() {
        logInfo("AdsListener.onAdUserRewarded(label=%s, adUnitId=%s, listener=%s)", format.getLabel(), adUnitId, listener);
        // Only listeners that implement AdsRewardedListener receive the reward.
        if (listener != null && listener instanceof AdsRewardedListener) {
            ((AdsRewardedListener) listener).onAdUserRewarded();
        }
    }

    protected void setStatus(AdStatus status) {
        logInfo("Ad(label:%s, adUnitId=%s): %s change to %s", format.getLabel(), adUnitId, this.status, status);
        this.status = status;
    }

    protected void logInfo(Object... args) {
        AdsLog.iTag("AdsManager", args);
    }
}
