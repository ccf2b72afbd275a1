package org.tellevo.ads.core.internal;

import org.json.JSONException;
import org.json.JSONObject;
import org.tellevo.ads.common.bean.AdsFormat;

public class AdUnitInfo {
    private String adUnitId;
    private String currency;

    private Double price;

    private String priceCode;

    private String adLabel;
    private String rawJson;

    public String getCurrency() {
        return currency;
    }

    /**
     * Parses an ad unit entry and stamps the given format's label into it.
     * H5 formats get a fixed price of 0.001.
     */
    public static AdUnitInfo parseWithFormat(final JSONObject jsonObject, AdsFormat format) {
        if (jsonObject == null) return null;
        AdUnitInfo unitInfo = new AdUnitInfo();
        unitInfo.adUnitId = jsonObject.optString("adunit_id");
        try {
            if (format == AdsFormat.INTERSTITIAL_H5 || format == AdsFormat.REWARDED_H5) {
                // H5 formats always get this price, ignoring any price in the input.
                unitInfo.price = 0.001;
                jsonObject.put("price", 0.001);
            } else {
                // A missing or non-numeric price gives NaN, not null or zero.
                unitInfo.price = jsonObject.optDouble("price");
            }
            // The label is written to the JSON before rawJson is taken so that parse can later
            // restore the format from rawJson.
            jsonObject.put("ad_label", format.getLabel());
        } catch (JSONException ignored) {
        }
        unitInfo.priceCode = jsonObject.optString("price_code");
        unitInfo.currency = jsonObject.optString("currency");
        unitInfo.rawJson = jsonObject.toString();
        unitInfo.adLabel = format.getLabel();
        return unitInfo;
    }

    /**
     * Reads the shape written by parseWithFormat, taking the label from ad_label instead of a
     * format argument.
     */
    public static AdUnitInfo parse(final JSONObject jsonObject) {
        if (jsonObject == null) return null;
        AdUnitInfo unitInfo = new AdUnitInfo();
        unitInfo.adUnitId = jsonObject.optString("adunit_id");
        unitInfo.price = jsonObject.optDouble("price");
        unitInfo.priceCode = jsonObject.optString("price_code");
        unitInfo.currency = jsonObject.optString("currency");
        unitInfo.adLabel = jsonObject.optString("ad_label");
        unitInfo.rawJson = jsonObject.toString();
        return unitInfo;
    }

    @Override
    public String toString() {
        return String.format("{id=%s, label=%s, currency=%s, price=%s, code=%s}", adUnitId, adLabel, currency, price, priceCode);
    }

    public AdsFormat getFormat() {
        return AdsFormat.formatFromName(adLabel);
    }

    /**
     * Throws if price was never assigned; NaN passes through as NaN.
     */
    public float getPrice() {
        return price.floatValue();
    }

    public String getPriceCode() {
        return priceCode;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getRawJson() {
        return rawJson;
    }
}
