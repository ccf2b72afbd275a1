package util;

public class TimeUtils {

    /**
     * True once more than ttl milliseconds have passed since timestamp.
     */
    public static boolean isExpired(long timestamp, long ttl) {
        // Exactly ttl elapsed is not yet expired. Wall-clock changes shift the result.
        return System.currentTimeMillis() - timestamp > ttl;
    }
}
