package org.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "regs" of a bid request: the privacy rules the app set for this user; unset ones are left
 * out.
 */
public class Regs extends JsonBean {
    /**
     * Boxed types, so null means unset and the key is left out. coppa and consent hold 1 or 0.
     */
    public Integer coppa;
    public String usPrivacy;
    public Integer consent;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        putOptional(json, "coppa", coppa);
        putOptional(json, "us_privacy", usPrivacy);
        putOptional(json, "consent", consent);
        return json;
    }
}
