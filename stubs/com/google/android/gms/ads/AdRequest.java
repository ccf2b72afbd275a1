// Stand-in for Google Mobile Ads' AdRequest: the custom targeting an ad load is made with.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private final Bundle customTargeting = new Bundle();

    protected AdRequest() {
    }

    /**
     * The live Bundle: keys put into it after build() are seen by every later load of this request.
     */
    public Bundle getCustomTargeting() {
        return customTargeting;
    }
}
