package event;

import android.text.TextUtils;

/**
 * An event for the queue. The content's toString() is the payload that is stored encrypted;
 * lower priority numbers are uploaded first.
 */
public class TrackEvent {

    private final String appId;
    private final String packageName;
    private final String eventName;
    private final Object content;
    private final int priority;

    /**
     * content is kept by reference, so later changes to it show in its toString().
     */
    public TrackEvent(String appId, String packageName, String eventName, Object content, int priority) {
        this.appId = appId;
        this.packageName = packageName;
        this.eventName = eventName;
        this.content = content;
        this.priority = priority;
    }

    /**
     * Only the name and content are checked. appId and packageName may be null, and priority may
     * be any int.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(eventName) && content != null;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getEventName() {
        return eventName;
    }

    public Object getContent() {
        return content;
    }

    public int getPriority() {
        return priority;
    }
}
