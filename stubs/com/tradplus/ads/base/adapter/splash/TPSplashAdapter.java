// Stand-in for the TradPlus mediation host's TPSplashAdapter: the base of splash adapters, which the host loads and then shows.
package com.tradplus.ads.base.adapter.splash;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPSplashAdapter extends TPBaseAdapter {
    public abstract void showAd();
}
