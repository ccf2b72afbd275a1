// Stand-in for the TradPlus mediation host's TPAdMediaInfo: one ad media file handed to the app's player.
package com.tradplus.ads.base.bean;

public class TPAdMediaInfo {
    private final String mUrl;

    public TPAdMediaInfo(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
