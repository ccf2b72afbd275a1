package com.brinerix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tellevo.ads.AdsRecorder;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IPrivacyService;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void privacyChoicesReachAdManagerAndThePrivacyService() {
        // The choices are stored before initialization. The asserts below expect initialization to
        // pass them to the MobileAds request configuration.
        BeesPrivacySettings.setIsAgeRestrictedUser(context, true);
        BeesPrivacySettings.setHasUserConsent(context, false);
        BeesPrivacySettings.setMaxAdContentRating(context, "PG");
        AdsRecorder.initialize("app-gam");

        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        // Age restriction sets both the child-directed and the under-age-of-consent tags. Missing
        // consent disables personalization.
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.getTagForChildDirectedTreatment());
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.getTagForUnderAgeOfConsent());
        assertEquals(RequestConfiguration.PublisherPrivacyPersonalizationState.DISABLED, configuration.getPublisherPrivacyPersonalizationState());
        assertEquals("PG", configuration.getMaxAdContentRating());
        IPrivacyService privacy = ModuleManager.getInstance().getService(IPrivacyService.class);
        assertFalse(privacy.checkDeviceDataAccess());
        // The service is expected to read the settings at each call, so later changes flip its
        // answer without initializing again.
        BeesPrivacySettings.setIsAgeRestrictedUser(context, false);
        BeesPrivacySettings.setHasUserConsent(context, true);
        assertTrue(privacy.checkDeviceDataAccess());
        // Do-not-sell alone denies device data access, even with consent and no age restriction.
        BeesPrivacySettings.setDoNotSell(context, true);
        assertFalse(privacy.checkDeviceDataAccess());
    }
}
