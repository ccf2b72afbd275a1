// Stand-in for the TradPlus mediation host's TPNativeAdapter: the base of native adapters, which hand the host a TPBaseAd.
package com.tradplus.ads.base.adapter.nativead;

import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPBaseAd;

public abstract class TPNativeAdapter extends TPBaseAdapter {
    /** Hands the ad to the host; its image URLs are fetched by the host's renderer, so nothing is downloaded here. */
    public void downloadAndCallback(TPBaseAd ad, boolean needDownloadImg) {
        if (mLoadAdapterListener != null) {
            mLoadAdapterListener.loadAdapterLoaded(ad);
        }
    }
}
