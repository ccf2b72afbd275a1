package org.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息对象
 */
public class AppInfo extends JsonBean {
    /**
     * The public fields are filled by request fillers and serialized by toJson.
     */
    public String appName; // 应用名称
    public String appVersion; // 应用版本
    public String bundle; // 应用包名
    public String appId; // 应用ID
    public ExtData ext; // 扩展业务对象

    /**
     * Creates the ext object on first access so callers can add keys without a null check.
     */
    public ExtData getExt() {
        if (ext == null) {
            ext = new ExtData();
        }
        return ext;
    }

    /**
     * Null fields and a null ext are omitted from the JSON rather than written as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        putOptional(json, "id", appId);
        putOptional(json, "name", appName);
        putOptional(json, "bundle", bundle);
        putOptional(json, "ver", appVersion);
        JSONObject extJson = ext != null ? ext.toJson() : null;
        putOptional(json, "ext", extJson);
        return json;
    }
}
