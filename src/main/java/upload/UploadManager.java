package upload;

/**
 * No upload endpoint is named, so nothing is uploaded here: this only keeps what the
 * queue tells it (that messages wait, and the most urgent priority among the queued events) for an
 * uploader to read.
 */
public class UploadManager {

    private static final UploadManager instance = new UploadManager();

    private boolean otMessageWaiting;
    private boolean messageWaiting;
    /**
     * MAX_VALUE means no priority has been told yet. A lower number is more urgent, so told
     * priorities 2 and then 1 leave 1.
     */
    private int urgentPriority = Integer.MAX_VALUE;

    public static UploadManager getInstance() {
        return instance;
    }

    /**
     * Nothing here clears the flags or resets the priority. They only accumulate.
     */
    public synchronized void notifyOtMessageAdded(int priority, boolean now) {
        otMessageWaiting = true;
        urgentPriority = Math.min(urgentPriority, priority);
    }

    public synchronized void notifyMessageAdded(boolean now) {
        messageWaiting = true;
    }

    /**
     * Readers take the same lock as the writers, so values set on another thread are seen.
     */
    public synchronized boolean isOtMessageWaiting() {
        return otMessageWaiting;
    }

    public synchronized boolean isMessageWaiting() {
        return messageWaiting;
    }

    /**
     * The lowest priority number told since start, Integer.MAX_VALUE if none; pass it to
     * OtMessageStore.loadBatch.
     */
    public synchronized int getUrgentPriority() {
        return urgentPriority;
    }
}
