package upload;

/**
 * The first commit names no upload endpoint, so nothing is uploaded here: this only keeps the most
 * urgent priority among the queued events for an uploader to read.
 */
public class UploadManager {

    private static final UploadManager instance = new UploadManager();

    private int urgentPriority = Integer.MAX_VALUE;

    public static UploadManager getInstance() {
        return instance;
    }

    public synchronized void notifyOtMessageAdded(int priority, boolean now) {
        urgentPriority = Math.min(urgentPriority, priority);
    }

    public synchronized void notifyMessageAdded(boolean now) {
    }

    /**
     * The lowest priority number told since start, Integer.MAX_VALUE if none; pass it to
     * OtMessageStore.loadBatch.
     */
    public synchronized int getUrgentPriority() {
        return urgentPriority;
    }
}
