package org.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "format" of a bid impression: its size and the device orientation.
 */
public class AdFormat extends JsonBean {
    /**
     * Public and left alone by the constructor, so it is 0 unless set before toJson.
     */
    public int orientation;
    private final int width;
    private final int height;

    public AdFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The JSON keys are "w", "h" and "orientation".
        json.put("w", width);
        json.put("h", height);
        json.put("orientation", orientation);
        return json;
    }
}
