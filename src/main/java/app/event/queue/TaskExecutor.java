package app.event.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread, so the store's setup runs first and events are stored in the order they
 * were queued.
 */
class TaskExecutor {

    /**
     * Never shut down here; its worker is a non-daemon thread.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static void execute(Runnable task) {
        executor.execute(task);
    }
}
