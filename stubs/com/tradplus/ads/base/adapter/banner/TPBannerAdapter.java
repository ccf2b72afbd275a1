// Stand-in for the TradPlus mediation host's TPBannerAdapter: the base of banner adapters, with the size the app asked for.
package com.tradplus.ads.base.adapter.banner;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

import java.util.Map;

public abstract class TPBannerAdapter extends TPBaseAdapter {
    protected int mAdViewWidth;
    protected int mAdViewHeight;

    /** Takes the banner size in dp the app put in the local extras as "width" and "height" (Integers). */
    public void setAdHeightAndWidthByUser(Map<String, Object> localParams) {
        if (localParams != null && localParams.get("width") instanceof Integer && localParams.get("height") instanceof Integer) {
            mAdViewWidth = (Integer) localParams.get("width");
            mAdViewHeight = (Integer) localParams.get("height");
        }
    }
}
