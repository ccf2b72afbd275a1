package org.tellevo.ads.core.internal;

import android.content.Context;

import com.google.auto.service.AutoService;

import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IPrivacyService;
import org.tellevo.ads.common.utils.SpManager;

/**
 * Device identifiers may be read unless the app marked the user as age restricted, opted the user
 * out of data sale, or recorded that the user refused consent.
 */
@AutoService(IPrivacyService.class)
public class PrivacyService implements IPrivacyService {
    private volatile Context context;

    @Override
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Until initialize has run it reads through the SDK's application context, as the device
     * service may ask first; with neither, access is denied.
     */
    @Override
    public boolean checkDeviceDataAccess() {
        Context context = this.context != null ? this.context : ModuleManager.getInstance().getAppContext();
        if (context == null) return false;
        SpManager spManager = SpManager.getInstance(context);
        // A choice counts only once the app has set it; unset flags never deny access.
        boolean ageRestricted = spManager.isPrivacyCOPPASet() && spManager.getPrivacyCOPPA();
        boolean doNotSell = spManager.isDoNotSellSet() && spManager.getDoNotSell();
        // Only an explicit "off" for personalized ads counts as refusal; unset means allowed.
        boolean consentRefused = spManager.isPersonalizedAdSet() && !spManager.getPersonalizedAd();
        // Any one of the three denies access.
        return !ageRestricted && !doNotSell && !consentRefused;
    }
}
