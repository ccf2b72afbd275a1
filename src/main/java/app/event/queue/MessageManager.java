package app.event.queue;

import event.TrackEvent;
import util.ContextHolder;

import java.util.Map;

/**
 * Stores TrackMessageTask's messages in OtMessageStore's table with its cipher: the event name is
 * the payload, the attributes go with it, and the priority is 0.
 */
public class MessageManager {

    /**
     * Created eagerly when the class loads, and never replaced.
     */
    private static final MessageManager instance = new MessageManager();

    public static MessageManager getInstance() {
        return instance;
    }

    /**
     * Only queues the message; it is stored on TaskExecutor, as OtMessageStore.addMessage does.
     */
    public synchronized void addTrackMessage(String projectId, String topic, String eventName, Map attributes, boolean gzipAndEncrypt) {
        // Returns at once; the row is written later, after every task queued before it, including
        // the store's setup.
        TaskExecutor.execute(new TrackMessageTask(this, attributes, projectId, topic, eventName, gzipAndEncrypt));
    }

    /**
     * The store encrypts every row (loadBatch decrypts each), so gzipAndEncrypt changes nothing.
     */
    boolean insertMessage(String projectId, String topic, String eventName, Map attributes, boolean gzipAndEncrypt) {
        // No app id is passed, and the event name is both the name and the payload; ContextHolder
        // must be set, or getContext() yields nothing to read the package from.
        TrackEvent event = new TrackEvent(null, ContextHolder.getContext().getPackageName(), eventName, eventName, 0);
        return OtMessageStore.getInstance().insertEvent(projectId, topic, event, attributes);
    }
}
