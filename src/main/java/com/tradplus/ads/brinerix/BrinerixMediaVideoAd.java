package com.tradplus.ads.brinerix;

import com.brinerix.sdk.ads.BeesMediaAd;
import com.tradplus.ads.base.bean.TPBaseAd;

/**
 * The loaded instream ad that BrinerixMediaVideo hands the host: the SDK's BeesMediaAd, with the
 * host's video object (the player the ad plays on).
 */
public class BrinerixMediaVideoAd extends TPBaseAd {
    private final BeesMediaAd mBeesMediaAd;
    private final Object mVideoObject;

    public BrinerixMediaVideoAd(BeesMediaAd beesMediaAd, Object videoObject) {
        mBeesMediaAd = beesMediaAd;
        mVideoObject = videoObject;
    }

    @Override
    public Object getNetworkObj() {
        // The network object is the BeesMediaAd; the host's player is read through getVideoObject.
        return mBeesMediaAd;
    }

    public Object getVideoObject() {
        return mVideoObject;
    }
}
