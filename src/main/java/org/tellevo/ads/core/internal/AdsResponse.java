package org.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.utils.StringUtils;

/**
 * Top-level config reply; parse returns null for blank text or malformed JSON, and missing
 * sections become null fields.
 */
public class AdsResponse {
    private String appId;

    private String appName;

    private AdsStatus adsStatus;

    private SiteConfig adsConfig;

    private AdConfig adsModel;
    private String rawJson;

    public static AdsResponse parse(final String response) {
        if (StringUtils.isBlank(response)) return null;
        try {
            final JSONObject jsonObject = new JSONObject(response);
            AdsResponse model = new AdsResponse();
            // The null fallback keeps an absent key null instead of turning it into an empty
            // string.
            model.appId = jsonObject.optString("app_id", null);
            model.appName = jsonObject.optString("app_name", null);
            model.adsStatus = AdsStatus.parse(jsonObject.optJSONObject("ad_status"));
            model.adsConfig = SiteConfig.fromJson(jsonObject.optJSONObject("h5_adconfig"));
            model.adsModel = AdConfig.parse(jsonObject.optJSONObject("h5_adunits"));
            // Re-serialized from the parsed object, so key order and spacing may differ from the
            // input text.
            model.rawJson = jsonObject.toString();
            return model;
        } catch (JSONException e) {
            AdsLog.eTag("AdsConfig", "error: %s", e.getMessage());
            return null;
        }
    }

    public SiteConfig getAdsConfig() {
        return adsConfig;
    }

    @Override
    public String toString() {
        return String.format("AdsResponse{appId='%s', appName='%s', adsStatus=%s, adsConfig=%s, adsModel=%s}", appId, appName, adsStatus, adsConfig, adsModel);
    }

    public AdsStatus getAdsStatus() {
        return adsStatus;
    }

    public AdConfig getAdsModel() {
        return adsModel;
    }

    public String getRawJson() {
        return rawJson;
    }
}
