package app.event.queue;

import android.text.TextUtils;

import upload.UploadManager;
import util.DeviceInfo;
import util.Logger;
import util.Regions;

import java.util.Map;

/**
 * Runs off the caller's thread: fills region fields into the attribute map, stores the message
 * through the owner, then tells the uploader a message was added. All failures are logged and
 * swallowed.
 */
class TrackMessageTask implements Runnable {

    final MessageManager owner;
    final Map attributes;
    final String projectId;
    final String topic;
    final String eventName;
    final boolean gzipAndEncrypt;

    @Override
    public void run() {
        try {
            if (attributes != null) {
                String region = DeviceInfo.getRegion();
                // An existing "region" entry is kept; only a missing one is filled, and it may be
                // filled with a null or empty region.
                if (attributes.get("region") == null) {
                    attributes.put("region", region);
                }

                // 如果 region 属于 EU 地区，那么就加入 area = EU
                if (attributes.get("area") == null && !TextUtils.isEmpty(region)) {
                    // The region is upper-cased before lookup, so "de" and "DE" both match; "area"
                    // is only ever set to "EU".
                    if (Regions.EU_REGIONS.contains(region.toUpperCase())) {
                        attributes.put("area", "EU");
                    }
                }
            }

            owner.insertMessage(projectId, topic, eventName, attributes, gzipAndEncrypt);
            UploadManager.getInstance().notifyMessageAdded(false);
        } catch (Exception e) {
            Logger.error("MessageManager", "EventManager.addTrackMessage exception: ", e);
        }

    }

    TrackMessageTask(MessageManager owner, Map attributes, String projectId, String topic, String eventName, boolean gzipAndEncrypt) {
        this.owner = owner;
        this.attributes = attributes;
        this.projectId = projectId;
        this.topic = topic;
        this.eventName = eventName;
        this.gzipAndEncrypt = gzipAndEncrypt;
    }
}
