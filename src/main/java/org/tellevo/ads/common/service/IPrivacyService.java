package org.tellevo.ads.common.service;

import android.content.Context;

/**
 * Answers whether the SDK may read device identifiers under the privacy choices the app set.
 */
public interface IPrivacyService {
    void initialize(Context context);

    /**
     * False means device identifiers must not be read under the app's privacy choices.
     */
    boolean checkDeviceDataAccess();
}
