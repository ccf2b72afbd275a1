package org.tellevo.ads.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values: the user agent, the device id and the privacy choices the app sets
 * (COPPA, personalised ads, do-not-sell, max ad content rating). A choice never set reads as unset.
 */
public final class SpManager {
    private static final String PREFS_NAME = "tellevo_ads_prefs";
    private static final String KEY_USER_AGENT = "user_agent";
    private static final String KEY_ANDROID_ID = "android_id";
    private static final String KEY_PRIVACY_COPPA = "privacy_coppa";
    private static final String KEY_PERSONALIZED_AD = "privacy_personalized_ad";
    private static final String KEY_DO_NOT_SELL = "privacy_do_not_sell";
    private static final String KEY_MAX_AD_CONTENT_RATING = "privacy_max_ad_content_rating";

    private static SpManager instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private SpManager(Context appContext) {
        this.appContext = appContext;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpManager getInstance(Context context) {
        // Uses the application context where there is one, so the instance holds no activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The same application context always gets the same instance; a different one replaces the
        // singleton.
        if (instance == null || instance.appContext != appContext) {
            instance = new SpManager(appContext);
        }
        return instance;
    }

    public String getUserAgent() {
        return preferences.getString(KEY_USER_AGENT, null);
    }

    public void saveUserAgent(String userAgent) {
        // apply writes to disk in the background, but the next get sees the new value at once.
        preferences.edit().putString(KEY_USER_AGENT, userAgent).apply();
    }

    public String getAndroidId() {
        return preferences.getString(KEY_ANDROID_ID, null);
    }

    public void saveAndroidId(String androidId) {
        preferences.edit().putString(KEY_ANDROID_ID, androidId).apply();
    }

    public boolean isPrivacyCOPPASet() {
        // Tells unset apart from false, since getPrivacyCOPPA answers false for both; the other
        // isSet methods do the same for their choice.
        return preferences.contains(KEY_PRIVACY_COPPA);
    }

    public boolean getPrivacyCOPPA() {
        // False when never set; check isPrivacyCOPPASet first.
        return preferences.getBoolean(KEY_PRIVACY_COPPA, false);
    }

    public void setPrivacyCOPPA(boolean ageRestricted) {
        preferences.edit().putBoolean(KEY_PRIVACY_COPPA, ageRestricted).apply();
    }

    public boolean isPersonalizedAdSet() {
        return preferences.contains(KEY_PERSONALIZED_AD);
    }

    public boolean getPersonalizedAd() {
        return preferences.getBoolean(KEY_PERSONALIZED_AD, false);
    }

    public void setPersonalizedAd(boolean personalized) {
        preferences.edit().putBoolean(KEY_PERSONALIZED_AD, personalized).apply();
    }

    public boolean isDoNotSellSet() {
        return preferences.contains(KEY_DO_NOT_SELL);
    }

    public boolean getDoNotSell() {
        return preferences.getBoolean(KEY_DO_NOT_SELL, false);
    }

    public void setDoNotSell(boolean doNotSell) {
        preferences.edit().putBoolean(KEY_DO_NOT_SELL, doNotSell).apply();
    }

    /**
     * Returns "" when no rating was set.
     */
    public String getMaxAdContentRating() {
        return preferences.getString(KEY_MAX_AD_CONTENT_RATING, "");
    }

    public void setMaxAdContentRating(String rating) {
        preferences.edit().putString(KEY_MAX_AD_CONTENT_RATING, rating).apply();
    }
}
