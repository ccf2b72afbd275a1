package org.tellevo.ads.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.tellevo.ads.common.internal.NamedThreadFactory;

/**
 * Runs the SDK's work: on the main looper, on a work thread (setup, device data) or on a request
 * thread (network calls).
 */
public final class TaskManager {
    private static final TaskManager instance = new TaskManager();
    /**
     * The cached pool adds a thread per concurrent work task and reuses idle ones.
     */
    private final ExecutorService workExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("work"));
    /**
     * At most four network calls run at once; later ones queue until a request thread is free.
     */
    private final ExecutorService requestExecutor = Executors.newFixedThreadPool(4, new NamedThreadFactory("request"));

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return instance;
    }

    private static Handler mainHandler() {
        // A new Handler per post is enough: every one queues on the same main looper.
        return new Handler(Looper.getMainLooper());
    }

    public void runMainThread(Runnable runnable) {
        mainHandler().post(runnable);
    }

    public void runMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler().postDelayed(runnable, delayMillis);
    }

    public void runWorkThread(Runnable runnable) {
        workExecutor.execute(runnable);
    }

    public void runRequestThread(Runnable runnable) {
        requestExecutor.execute(runnable);
    }
}
