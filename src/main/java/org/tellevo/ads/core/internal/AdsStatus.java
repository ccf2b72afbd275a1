package org.tellevo.ads.core.internal;

import org.json.JSONObject;

/**
 * Feature switches from the config reply; absent or non-boolean keys read as false.
 */
public class AdsStatus {
    private boolean adManagerStatus;

    private boolean siteStatus;

    private boolean adServerStatus;
    private String rawJson;

    public static AdsStatus parse(final JSONObject jsonObject) {
        // A missing ad_status section yields null, not an all-false status, so callers need a null
        // check.
        if (jsonObject == null) return null;
        try {
            AdsStatus model = new AdsStatus();
            // The wire keys differ from the field names: gam_status sets adManagerStatus and
            // h5_status sets siteStatus.
            model.adManagerStatus = jsonObject.optBoolean("gam_status");
            model.siteStatus = jsonObject.optBoolean("h5_status");
            model.adServerStatus = jsonObject.optBoolean("ad_server_status");
            // The section's text is kept here, but toString leaves it out and prints only the
            // three switches.
            model.rawJson = jsonObject.toString();
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean getAdManagerStatus() {
        return adManagerStatus;
    }

    @Override
    public String toString() {
        return String.format("{adManagerStatus=%s, siteStatus=%s, adServerStatus=%s}", adManagerStatus, siteStatus, adServerStatus);
    }

    public boolean getAdServerStatus() {
        return adServerStatus;
    }

    public boolean getSiteStatus() {
        return siteStatus;
    }
}
