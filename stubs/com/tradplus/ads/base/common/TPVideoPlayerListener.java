// Stand-in for the TradPlus mediation host's TPVideoPlayerListener: a video object kind the host may hand a media video adapter.
package com.tradplus.ads.base.common;

public interface TPVideoPlayerListener {
}
