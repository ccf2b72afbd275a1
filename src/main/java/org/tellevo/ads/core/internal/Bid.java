package org.tellevo.ads.core.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One bid from a BidResponse; keeps the source JSON and its string form.
 */
public class Bid {
    private String raw;
    private JSONObject rawJson;
    private ExtData ext;
    private String id;
    private String seat;
    private String adm;
    private int type;
    private BidImpression.ImpressionFormat format;
    private double cpm;
    private int width;
    private int height;
    private int expiry;
    private final Map targeting = new HashMap();
    private JSONObject targetingJson;

    protected Bid() {
    }

    public static Bid parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Bid bid = new Bid();
        bid.rawJson = json;
        bid.raw = json.toString();
        // Passing null as the fallback leaves the field null when the key is absent.
        bid.id = json.optString("id", null);
        bid.seat = json.optString("seat", null);
        // Missing "type" gives 0, which fromValue maps to CUSTOM.
        bid.type = json.optInt("type");
        bid.format = BidImpression.ImpressionFormat.fromValue(bid.type);
        bid.cpm = json.optDouble("cpm", 0);
        // Only set when present, so getAdm returns null rather than "" for a missing key.
        if (json.has("adm")) {
            bid.adm = json.optString("adm");
        }
        bid.width = json.optInt("w");
        bid.height = json.optInt("h");
        bid.expiry = json.optInt("expiry");
        if (json.has("ext")) {
            bid.ext = new ExtData();
            // If "ext" is not an object this passes null to parse.
            JSONObject extJson = json.optJSONObject("ext");
            bid.ext.parse(extJson);
        }
        JSONObject targeting = json.optJSONObject("targeting");
        bid.targetingJson = targeting;
        if (targeting != null) {
            copyStrings(bid.targeting, targeting);
        }
        return bid;
    }

    /**
     * Every targeting value is stored as its string form, so numbers become text.
     */
    private static void copyStrings(Map destination, JSONObject source) {
        if (source == null || destination == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            destination.put(key, source.optString(key));
        }
    }

    public BidImpression.ImpressionFormat getFormat() {
        return format;
    }

    public double getCpm() {
        return cpm;
    }

    public JSONObject getRawJson() {
        return rawJson;
    }

    /**
     * Creates an empty ExtData on first call, so this never returns null.
     */
    public ExtData getExt() {
        if (ext == null) {
            ext = new ExtData();
        }
        return ext;
    }

    public String getAdm() {
        return adm;
    }

    public String getId() {
        return id;
    }

    public Map getTargeting() {
        return targeting;
    }

    public JSONObject getTargetingJson() {
        return targetingJson;
    }
}
