package org.tellevo.ads.core.ad.media;

import androidx.annotation.NonNull;

/**
 * Tells the media ad loader where the app's own content is.
 */
public interface MediaContentProgressProvider {

    /**
     * Must not be null, so an unknown position is answered with VIDEO_TIME_NOT_READY.
     */
    @NonNull
    MediaProgressUpdate getContentProgress();
}
