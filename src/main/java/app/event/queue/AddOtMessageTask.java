package app.event.queue;

import android.text.TextUtils;

import event.TrackEvent;
import upload.UploadManager;
import util.DeviceInfo;
import util.Logger;
import util.Regions;

import java.util.Map;

/**
 * Queued by OtMessageStore.addMessage: adds region fields, stores the event, then tells the
 * uploader the event's priority. Exceptions are only logged.
 */
class AddOtMessageTask implements Runnable {

    final OtMessageStore store;
    final Map attributes;
    final String projectId;
    final String topic;
    final TrackEvent event;

    @Override
    public void run() {
        try {
            if (attributes != null) {
                String region = DeviceInfo.getRegion();
                // Only a missing "region" is filled; it may get a null or empty device region.
                if (attributes.get("region") == null) {
                    attributes.put("region", region);
                }

                // 如果 region 属于 EU 地区，那么就加入 area = EU
                if (attributes.get("area") == null && !TextUtils.isEmpty(region)) {
                    // Lookup is case-insensitive on the region; "area" stays untouched when
                    // already present.
                    if (Regions.EU_REGIONS.contains(region.toUpperCase())) {
                        attributes.put("area", "EU");
                    }
                }
            }

            store.insertEvent(projectId, topic, event, attributes);
            // Runs even when insertEvent returned false; a null event throws here and the
            // exception is logged.
            UploadManager.getInstance().notifyOtMessageAdded(event.getPriority(), false);
        } catch (Exception e) {
            Logger.error("MessageOTManager", "EventManager.addTrackMessage exception: ", e);
        }

    }

    AddOtMessageTask(OtMessageStore store, Map attributes, String projectId, String topic, TrackEvent data) {
        this.store = store;
        this.attributes = attributes;
        this.projectId = projectId;
        this.topic = topic;
        this.event = data;
    }
}
