package org.tellevo.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/**
 * Waits for work on the SDK's background threads: idles the main looper until the condition holds,
 * for at most 20 seconds.
 */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Idles once more after the condition holds, so callbacks that the background work posted
        // to the main looper just before finishing still run.
        shadowOf(getMainLooper()).idle();
    }
}
