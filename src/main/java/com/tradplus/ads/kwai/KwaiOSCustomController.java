package com.tradplus.ads.kwai;

import com.kwai.network.sdk.core.KwaiCustomController;

/**
 * The custom controller KwaiInitManager hands the SDK when the app set none: personalized ads
 * follow the privacy agreement flag (local extra privacy_useragree) it is built with.
 */
public class KwaiOSCustomController extends KwaiCustomController {
    private final boolean mPersonalRecommend;

    public KwaiOSCustomController(boolean personalRecommend) {
        mPersonalRecommend = personalRecommend;
    }

    @Override
    public boolean canPersonalRecommend() {
        // Returns the flag fixed at construction; a later change of the privacy agreement is not
        // seen here.
        return mPersonalRecommend;
    }
}
