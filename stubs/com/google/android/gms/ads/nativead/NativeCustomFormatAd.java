// Stand-in for Google Mobile Ads' custom-format native ad: its text variables, filled from the request that loaded it.
package com.google.android.gms.ads.nativead;

import android.os.Bundle;

public class NativeCustomFormatAd {
    private final Bundle variables;

    public NativeCustomFormatAd(Bundle variables) {
        this.variables = variables;
    }

    public CharSequence getText(String name) {
        return variables.getString(name);
    }

    public interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(NativeCustomFormatAd ad);
    }

    public interface OnCustomClickListener {
    }
}
