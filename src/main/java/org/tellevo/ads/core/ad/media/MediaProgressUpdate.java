package org.tellevo.ads.core.ad.media;

/**
 * A playback position and duration in milliseconds.
 */
public class MediaProgressUpdate {

    /**
     * Both values are -1. The class has no equals, so compare by reference or by the -1 values.
     */
    public static final MediaProgressUpdate VIDEO_TIME_NOT_READY = new MediaProgressUpdate(-1L, -1L);

    private final long currentTimeMs;
    private final long durationMs;

    public MediaProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }

    public long getCurrentTimeMs() {
        return currentTimeMs;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
