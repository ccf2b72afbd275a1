// Stand-in for the TradPlus mediation host's TPInterstitialAdapter: the base of interstitial adapters, which the host loads and then shows.
package com.tradplus.ads.base.adapter.interstitial;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPInterstitialAdapter extends TPBaseAdapter {
    public abstract void showAd();
}
