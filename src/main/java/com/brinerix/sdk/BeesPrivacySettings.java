package com.brinerix.sdk;

import android.content.Context;

import org.tellevo.ads.common.utils.SpManager;

/**
 * The privacy choices the app passes on, kept for the SDK's next requests and its next
 * initialization (Ad Manager's request configuration, device-data access).
 */
public final class BeesPrivacySettings {
    /**
     * No instances; every setting is a static call.
     */
    private BeesPrivacySettings() {
    }

    /**
     * Consent to personalised ads.
     */
    public static void setHasUserConsent(Context context, boolean hasConsent) {
        // Each setter only records the choice through SpManager for the given context.
        SpManager.getInstance(context).setPersonalizedAd(hasConsent);
    }

    /**
     * The user opted out of the sale of their personal information.
     */
    public static void setDoNotSell(Context context, boolean doNotSell) {
        SpManager.getInstance(context).setDoNotSell(doNotSell);
    }

    /**
     * The user is a child (COPPA): ads are tagged for child-directed treatment.
     */
    public static void setIsAgeRestrictedUser(Context context, boolean ageRestricted) {
        SpManager.getInstance(context).setPrivacyCOPPA(ageRestricted);
    }

    /**
     * Ad Manager's max ad content rating ("G", "PG", "T", "MA"); null or "" means none.
     */
    public static void setMaxAdContentRating(Context context, String rating) {
        // Passed on unchecked; a string other than the four ratings is stored as given.
        SpManager.getInstance(context).setMaxAdContentRating(rating);
    }
}
