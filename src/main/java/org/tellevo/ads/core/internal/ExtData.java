package org.tellevo.ads.core.internal;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Free-form "ext" object of a bid request or response: keys with their JSON values.
 */
public class ExtData extends JsonBean {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public void put(String key, Object value) {
        // A repeated key replaces the earlier value.
        map.put(key, value);
    }

    /**
     * Adds the keys of json; null adds nothing.
     */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys already in the map are overwritten by the values from json.
            map.put(key, json.opt(key));
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it show up in toJson.
     */
    public Map<?, ?> getMap() {
        return map;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            putOptional(json, entry.getKey(), entry.getValue());
        }
        return json;
    }
}
