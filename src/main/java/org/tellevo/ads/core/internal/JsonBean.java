package org.tellevo.ads.core.internal;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型类基类
 */
public abstract class JsonBean implements Serializable {
    /**
     * Skips the key entirely when the value is null.
     */
    protected void putOptional(JSONObject json, String key, Object value) throws JSONException {
        json.putOpt(key, value);
    }

    public abstract JSONObject toJson() throws JSONException;
}
