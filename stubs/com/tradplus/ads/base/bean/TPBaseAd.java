// Stand-in for the TradPlus mediation host's TPBaseAd: a loaded ad an adapter hands the host (banner, native, media video).
package com.tradplus.ads.base.bean;

import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

import java.util.ArrayList;
import java.util.List;

public abstract class TPBaseAd {
    protected TPShowAdapterListener mShowListener;

    public void setShowListener(TPShowAdapterListener listener) {
        mShowListener = listener;
    }

    public abstract Object getNetworkObj();

    public void clean() {
    }

    public void registerClickView(ViewGroup container, ArrayList<View> clickViews) {
    }

    public View getRenderView() {
        return null;
    }

    public List<View> getMediaViews() {
        return null;
    }

    public int getNativeAdType() {
        return 0;
    }

    public TPNativeAdView getTPNativeView() {
        return null;
    }

    public ViewGroup getCustomAdContainer() {
        return null;
    }
}
