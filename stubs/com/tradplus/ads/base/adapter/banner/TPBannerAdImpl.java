// Stand-in for the TradPlus mediation host's TPBannerAdImpl: a loaded banner view that reports its events to the host.
package com.tradplus.ads.base.adapter.banner;

import android.view.View;

import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;

public class TPBannerAdImpl extends TPBaseAd {
    private final Object mNetworkObj;
    private final View mView;

    public TPBannerAdImpl(Object networkObj, View view) {
        mNetworkObj = networkObj;
        mView = view;
    }

    @Override
    public Object getNetworkObj() {
        return mNetworkObj;
    }

    @Override
    public View getRenderView() {
        return mView;
    }

    public void adClicked() {
        if (mShowListener != null) {
            mShowListener.onAdClicked();
        }
    }

    public void adClosed() {
        if (mShowListener != null) {
            mShowListener.onAdClosed();
        }
    }

    public void adShown() {
        if (mShowListener != null) {
            mShowListener.onAdShown();
        }
    }

    public void onAdShowFailed(TPError error) {
        if (mShowListener != null) {
            mShowListener.onAdVideoError(error);
        }
    }
}
