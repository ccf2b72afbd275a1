package org.tellevo.ads.core.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.tellevo.ads.common.bean.AdsFormat;

/**
 * Parsed ad-unit configuration, grouped per format in lists plus one map keyed by ad unit id
 * across all formats.
 */
public class AdConfig {
    private final List rewardedAds = new ArrayList();
    private final List rewardedInterstitialAds = new ArrayList();
    private final List interstitialAds = new ArrayList();
    private final List interstitialH5Ads = new ArrayList();
    private final List rewardedH5Ads = new ArrayList();
    /**
     * Shared by all formats, so a unit id repeated across formats keeps only the last parsed
     * entry, in the order rewarded, rewarded interstitial, interstitial, interstitial H5, rewarded
     * H5.
     */
    private final Map siteAds = new HashMap();

    private String rawJson;

    public Map getSiteAds() {
        return siteAds;
    }

    /**
     * A null input yields an empty config with rawJson left null; a missing or non-array key for a
     * format leaves that format's list empty.
     */
    public static AdConfig parse(JSONObject rawConfig) {
        AdConfig config = new AdConfig();

        if (rawConfig == null) {
            return config;
        }
        AdsFormat rewarded = AdsFormat.REWARDED;
        JSONArray rewardedAds = rawConfig.optJSONArray(rewarded.getLabel());
        AdsFormat rewardedInterstitial = AdsFormat.REWARDED_INTERSTITIAL;
        JSONArray rewardedInterstitialAds = rawConfig.optJSONArray(rewardedInterstitial.getLabel());
        AdsFormat interstitial = AdsFormat.INTERSTITIAL;
        JSONArray interstitialAds = rawConfig.optJSONArray(interstitial.getLabel());
        AdsFormat interstitialH5 = AdsFormat.INTERSTITIAL_H5;
        JSONArray interstitialH5Ads = rawConfig.optJSONArray(interstitialH5.getLabel());
        AdsFormat rewardedH5 = AdsFormat.REWARDED_H5;
        JSONArray rewardedH5Ads = rawConfig.optJSONArray(rewardedH5.getLabel());

        // 保存解析后的广告位配置
        parseAds(rewardedAds, rewarded, config.getRewardedAds(), config.getSiteAds());
        parseAds(rewardedInterstitialAds, rewardedInterstitial, config.getRewardedInterstitialAds(), config.getSiteAds());
        parseAds(interstitialAds, interstitial, config.getInterstitialAds(), config.getSiteAds());
        parseAds(interstitialH5Ads, interstitialH5, config.getInterstitialH5Ads(), config.getSiteAds());
        parseAds(rewardedH5Ads, rewardedH5, config.getRewardedH5Ads(), config.getSiteAds());

        config.rawJson = rawConfig.toString();
        return config;
    }

    /**
     * Only units that parse to non-null and have a price above zero are kept; a unit with price 0
     * or negative is silently dropped from both list and map.
     */
    private static void parseAds(JSONArray jsonArray, AdsFormat format, List list, Map map) {
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            AdUnitInfo adUnitInfo = AdUnitInfo.parseWithFormat(jsonObject, format);
            if (adUnitInfo != null && adUnitInfo.getPrice() > 0.0F) {
                list.add(adUnitInfo);
                map.put(adUnitInfo.getAdUnitId(), adUnitInfo);
            }
        }
    }

    @Override
    public String toString() {
        // The H5 lists are not included in this string.
        return String.format("{siteAds=%s, rewardedAds=%s, rewardedInterstitialAds=%s, interstitialAds=%s}", siteAds, rewardedAds,
                rewardedInterstitialAds, interstitialAds);
    }

    public List getInterstitialAds() {
        return interstitialAds;
    }

    public List getInterstitialH5Ads() {
        return interstitialH5Ads;
    }

    public List getRewardedAds() {
        return rewardedAds;
    }

    public List getRewardedH5Ads() {
        return rewardedH5Ads;
    }

    public List getRewardedInterstitialAds() {
        return rewardedInterstitialAds;
    }
}
