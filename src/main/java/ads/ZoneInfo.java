package ads;

import java.io.Serializable;

/**
 * A zone of a media, keyed by its id in MediaEntry.mediaByZone.
 */
final class ZoneInfo implements Serializable {
    /**
     * Final and set only by the constructor, since it is the zone's key.
     */
    public final String id;

    ZoneInfo(String id) {
        this.id = id;
    }
}
