package org.tellevo.ads.core.internal;

import java.util.Locale;

import org.json.JSONObject;

public class SiteConfig {

    private String siteDomain; // lpDomain

    private String siteSubDomain; // lpSubDomain

    private String orderId;

    private int interstitialCountdown;

    private int rewardedCountdown;

    private int rewardedInterstitialCountdown;

    /**
     * Returns null for null input; missing keys become empty strings and 0 countdowns through the
     * optString and optInt defaults.
     */
    public static SiteConfig fromJson(final JSONObject json) {
        if (json == null) {
            return null;
        }
        final SiteConfig config = new SiteConfig();
        config.siteDomain = json.optString("lp_domain");
        config.siteSubDomain = json.optString("lp_sub_domain");
        config.interstitialCountdown = json.optInt("interstitial_countdown");
        config.rewardedCountdown = json.optInt("rewarded_countdown");
        config.rewardedInterstitialCountdown = json.optInt("rewarded_interstitial_countdown");
        config.orderId = json.optString("order_id");
        return config;
    }

    public int getInterstitialCountdown() {
        return interstitialCountdown;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the number formatting independent of the device locale.
        return String.format(
            Locale.ENGLISH,
            "{siteDomain='%s', siteSubDomain='%s', orderId=%s, interstitialCountdown=%d, rewardedCountdown=%d, rewardedInterstitialCountdown=%d}",
            siteDomain,
            siteSubDomain,
            orderId,
            interstitialCountdown,
            rewardedCountdown,
            rewardedInterstitialCountdown);
    }

    public String getOrderId() {
        return orderId;
    }

    public int getRewardedCountdown() {
        return rewardedCountdown;
    }

    public int getRewardedInterstitialCountdown() {
        return rewardedInterstitialCountdown;
    }

    public String getSiteDomain() {
        return siteDomain;
    }

    public String getSiteSubDomain() {
        return siteSubDomain;
    }
}
