package org.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device object of a bid request. Only fields that are set get serialized, and keys use the short
 * wire names of the request format.
 */
public class DeviceInfo extends JsonBean {

    /**
     * Values for the devicetype field; the filler only assigns MOBILE or TABLET.
     */
    public enum DeviceType {
        MOBILE_TABLET(1),
        MOBILE(4),
        TABLET(5);

        public final int code;

        DeviceType(int code) {
            this.code = code;
        }
    }

    public String userAgent;
    public Integer deviceType;
    public String make;
    public String model;
    public String os;
    public String osVersion;
    public String language;
    public Integer screenHeight;
    public Integer screenWidth;
    public Integer ppi;
    public Float pxRatio;
    public Integer connectionType;
    public String ifa;
    public Integer lmt;
    public String carrier;
    public String mccMnc;
    public String deviceId;
    public String dpidMd5;
    public String dpidSha1;

    /**
     * Kept private and not assigned in this class, so ext stays absent from the JSON unless it is
     * set elsewhere.
     */
    private ExtData ext;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        putOptional(jsonObject, "ua", userAgent);
        putOptional(jsonObject, "devicetype", deviceType);
        putOptional(jsonObject, "make", make);
        putOptional(jsonObject, "model", model);
        putOptional(jsonObject, "os", os);
        putOptional(jsonObject, "osv", osVersion);
        putOptional(jsonObject, "language", language);
        putOptional(jsonObject, "h", screenHeight);
        putOptional(jsonObject, "w", screenWidth);
        putOptional(jsonObject, "ppi", ppi);
        putOptional(jsonObject, "pxratio", pxRatio);
        putOptional(jsonObject, "connectiontype", connectionType);
        putOptional(jsonObject, "ifa", ifa);
        putOptional(jsonObject, "lmt", lmt);
        putOptional(jsonObject, "carrier", carrier);
        putOptional(jsonObject, "mccmnc", mccMnc);
        putOptional(jsonObject, "deviceid", deviceId);
        putOptional(jsonObject, "dpidmd5", dpidMd5);
        putOptional(jsonObject, "dpidsha1", dpidSha1);
        // A null ext passes null to putOptional, which is expected to leave the key out.
        putOptional(jsonObject, "ext", ext != null ? ext.toJson() : null);
        return jsonObject;
    }
}
