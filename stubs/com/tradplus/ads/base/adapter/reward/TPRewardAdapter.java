// Stand-in for the TradPlus mediation host's TPRewardAdapter: the base of rewarded adapters, which the host loads and then shows.
package com.tradplus.ads.base.adapter.reward;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPRewardAdapter extends TPBaseAdapter {
    public abstract void showAd();
}
