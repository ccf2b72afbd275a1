package upload;

import bean.EventBean;

import java.util.List;

/**
 * One load of the queue for upload. Hand its events to OtMessageStore.deleteByIds once uploaded.
 */
public class UploadBatch {

    private final List<EventBean> events;
    private final int count;
    private final List<Long> ids;
    private final boolean hasMore;

    /**
     * The arguments are stored as given, not copied.
     */
    public UploadBatch(List<EventBean> events, int count, List<Long> ids, boolean hasMore) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.hasMore = hasMore;
    }

    /**
     * Returns the same list object. It is what deleteByIds takes back after upload.
     */
    public List<EventBean> getEvents() {
        return events;
    }
}
