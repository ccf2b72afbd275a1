// Stand-in for the TradPlus mediation host's TPVideoProgressUpdate: a player's position and duration.
package com.tradplus.ads.base.common;

public class TPVideoProgressUpdate {
    private final long mCurrentTimeMs;
    private final long mDurationMs;

    public TPVideoProgressUpdate(long currentTimeMs, long durationMs) {
        mCurrentTimeMs = currentTimeMs;
        mDurationMs = durationMs;
    }

    public long getCurrentTimeMs() {
        return mCurrentTimeMs;
    }

    public long getDurationMs() {
        return mDurationMs;
    }
}
