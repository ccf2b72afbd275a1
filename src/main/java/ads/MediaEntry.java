package ads;

import java.io.Serializable;
import java.util.HashMap;

/*
*
* Class for holding media data, a map of its ZoneInfo objects
* and the current ZoneInfo.
*
*/

final class MediaEntry implements Serializable {

    /**
     * Fields other than title and current are fixed at construction.
     */
    public final MediaType parent;
    public final String zoneId;
    public final HashMap mediaByZone; //The ZoneInfo objects keyed by their id.
    public String title;
    public ZoneInfo current;

    public MediaEntry(ZoneInfo info, MediaType type, String zoneId, String title){

        this.parent = type;
        this.zoneId = zoneId;
        this.title = title;

        // The map always starts with the initial ZoneInfo, keyed by its id, and current points at
        // that same object.
        mediaByZone = new HashMap();
        mediaByZone.put(info.id, info);
        current = info;

    }

}
