package org.tellevo.ads.common.internal;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Closes quietly: a null stream or a failing close is ignored.
     */
    public static void close(Closeable closeable) {
        // Only IOException is swallowed. A RuntimeException from close still propagates.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
