package org.tellevo.ads.common.internal;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.tellevo.ads.common.log.AdsLog;

/**
 * Creates daemon threads named like "wgt-<prefix>-pool-N", with N starting at 1 and going up per
 * factory.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger counter = new AtomicInteger(1);
    private final String namePrefix;

    /**
     * @param namePrefix Thread name prefix
     */
    public NamedThreadFactory(final String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        final Thread thread = new Thread(runnable);
        // Thread.MAX_PRIORITY - 1 gives priority 9, just below the maximum.
        thread.setPriority(Thread.MAX_PRIORITY - 1);
        // Locale.US keeps the lowercasing and digits the same on every device locale.
        thread.setName(String.format(Locale.US, "wgt-%s-pool-%d", namePrefix.toLowerCase(), counter.getAndIncrement()));
        // As daemon threads, these never keep the JVM alive on their own.
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler(NamedThreadFactory::logUncaughtException);
        return thread;
    }

    /**
     * Only the thread name and the exception message are logged, and no stack trace; the message
     * may print as "null".
     */
    private static void logUncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        AdsLog.eTag("ThreadFactory", String.format("Thread [%s] with error [%s]", thread.getName(), throwable.getMessage()));
    }
}
