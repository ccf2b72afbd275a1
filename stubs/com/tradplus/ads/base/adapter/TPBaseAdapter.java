// Stand-in for the TradPlus mediation host's TPBaseAdapter: the base of every network adapter the host loads by class name.
package com.tradplus.ads.base.adapter;

import android.content.Context;
import android.os.SystemClock;

import java.util.Map;

public abstract class TPBaseAdapter {
    /** A loaded ad older than this is past its time, as with the networks' own ad expiry. */
    private static final long AD_EXPIRY_MS = 60 * 60 * 1000;

    protected TPLoadAdapterListener mLoadAdapterListener;
    protected TPShowAdapterListener mShowListener;
    private Object mNetworkObjectAd;
    private long mLoadedAt;
    private Map<String, Object> mNetworkHashMap;

    public interface OnC2STokenListener {
        void onC2SBiddingResult(Map<String, Object> result);

        void onC2SBiddingFailed(String code, String msg);
    }

    public abstract void loadCustomAd(Context context, Map<String, Object> localParams, Map<String, String> serverParams);

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    /** Adapters that bid client-side override this; the others have no price to give. */
    public void getC2SBidding(Context context, Map<String, Object> localParams, Map<String, String> serverParams, OnC2STokenListener listener) {
        listener.onC2SBiddingFailed("", getClass().getSimpleName() + " does not bid");
    }

    public void clean() {
    }

    public boolean isReady() {
        return !isAdsTimeOut();
    }

    public boolean isAdsTimeOut() {
        return mNetworkObjectAd != null && SystemClock.elapsedRealtime() - mLoadedAt > AD_EXPIRY_MS;
    }

    public void setLossNotifications(String winPrice, String secondPrice, String currency) {
    }

    public void setNetworkObjectAd(Object networkObjectAd) {
        mNetworkObjectAd = networkObjectAd;
        mLoadedAt = SystemClock.elapsedRealtime();
    }

    public Object getNetworkObjectAd() {
        return mNetworkObjectAd;
    }

    public void setNetworkhashMap(Map<String, Object> networkHashMap) {
        mNetworkHashMap = networkHashMap;
    }

    public Map<String, Object> getNetworkhashMap() {
        return mNetworkHashMap;
    }

    public void setAdapterListener(TPLoadAdapterListener listener) {
        mLoadAdapterListener = listener;
    }

    public void setShowListener(TPShowAdapterListener listener) {
        mShowListener = listener;
    }
}
