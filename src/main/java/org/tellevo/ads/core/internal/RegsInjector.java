package org.tellevo.ads.core.internal;

import android.content.Context;

import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.utils.SpManager;

/**
 * Writes the privacy choices kept by BeesPrivacySettings into the request's regs: COPPA as 1/0,
 * do-not-sell as a US privacy string ("1YY-" opted out, "1YN-" not), consent as 1/0.
 */
public class RegsInjector extends RequestFiller {
    @Override
    public void fill(BidRequest request) {
        Context context = ModuleManager.getInstance().getAppContext();
        // With no app context the regs stay as they were, and the request goes without them.
        if (context == null) {
            return;
        }
        SpManager spManager = SpManager.getInstance(context);
        Regs regs = request.getRegs();
        // Only choices the app has set are written. The rest stay null, so Regs leaves them out.
        if (spManager.isPrivacyCOPPASet()) {
            regs.coppa = spManager.getPrivacyCOPPA() ? 1 : 0;
        }
        if (spManager.isDoNotSellSet()) {
            regs.usPrivacy = spManager.getDoNotSell() ? "1YY-" : "1YN-";
        }
        if (spManager.isPersonalizedAdSet()) {
            regs.consent = spManager.getPersonalizedAd() ? 1 : 0;
        }
    }
}
