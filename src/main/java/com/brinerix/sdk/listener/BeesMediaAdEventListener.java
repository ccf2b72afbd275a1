package com.brinerix.sdk.listener;

import androidx.annotation.NonNull;

/**
 * Receives each raw ad event of the video ad SDK (an IMA AdEvent).
 */
public interface BeesMediaAdEventListener {

    /**
     * Cast to the IMA AdEvent to read the event.
     */
    void onEvent(@NonNull Object event);
}
