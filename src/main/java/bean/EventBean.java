package bean;

import java.util.Map;

/**
 * A queued event as loaded for upload, with its payload decrypted.
 */
public class EventBean {

    private final long id;
    private final String projectId;
    private final String topic;
    /**
     * Already decrypted by the time the bean is built.
     */
    private final String data;
    /**
     * Kept as passed in, not copied, so later changes the caller makes to the map show through.
     */
    private final Map attributes;
    /**
     * Kept as the int flag read from the row.
     */
    private final int gzipAndEncrypt;
    private final long timestamp;

    public EventBean(long id, String projectId, String topic, String data, Map attributes, int gzipAndEncrypt, long timestamp) {
        this.id = id;
        this.projectId = projectId;
        this.topic = topic;
        this.data = data;
        this.attributes = attributes;
        this.gzipAndEncrypt = gzipAndEncrypt;
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public Map getAttributes() {
        return attributes;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
