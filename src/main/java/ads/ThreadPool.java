package ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

abstract class ThreadPool {
    /**
     * Posts to the main looper, whatever thread the SDK calls from.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so submitted tasks run one at a time, in order.
     */
    static final Executor executor = Executors.newSingleThreadExecutor();
}
