package org.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad slot in a bid request, serialized under the "ad" key of BidRequest.
 */
public class BidImpression extends JsonBean {
    private ExtData ext;
    private final Integer type;
    private final String id;
    private final AdFormat format;

    public BidImpression(Integer type, String id, int width, int height) {
        this.type = type;
        this.id = id;
        this.format = new AdFormat(width, height);
    }

    /**
     * Stores the value as the format's orientation, not its size.
     */
    public void setFormatValue(int value) {
        format.orientation = value;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Null fields are passed to putOptional so the key can be left out.
        putOptional(json, "type", type);
        putOptional(json, "id", id);
        putOptional(json, "format", format.toJson());
        putOptional(json, "ext", ext != null ? ext.toJson() : null);
        return json;
    }

    public ExtData getExt() {
        if (ext == null) {
            ext = new ExtData();
        }
        return ext;
    }

    /**
     * Numeric codes follow the declared values, not declaration order: MEDIA_VIDEO is 6 and
     * REWARDED_INTERSTITIAL is 7.
     */
    public enum ImpressionFormat {
        BANNER(1),
        SPLASH(2),
        INTERSTITIAL(3),
        REWARDED(4),
        NATIVE(5),
        REWARDED_INTERSTITIAL(7),
        MEDIA_VIDEO(6),
        CUSTOM(-1);

        public final int value;

        ImpressionFormat(int value) {
            this.value = value;
        }

        public static ImpressionFormat fromValue(int value) {
            return switch (value) {
                case 1 -> ImpressionFormat.BANNER;
                case 2 -> ImpressionFormat.SPLASH;
                case 3 -> ImpressionFormat.INTERSTITIAL;
                case 4 -> ImpressionFormat.REWARDED;
                case 5 -> ImpressionFormat.NATIVE;
                case 6 -> ImpressionFormat.MEDIA_VIDEO;
                case 7 -> ImpressionFormat.REWARDED_INTERSTITIAL;
                // Any unknown code, including 0 from a missing "type", maps to CUSTOM.
                default -> ImpressionFormat.CUSTOM;
            };
        }
    }
}
