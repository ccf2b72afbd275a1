// Stand-in for the Kwai ad SDK's custom controller: what the app lets the SDK do with the user's data.
package com.kwai.network.sdk.core;

public abstract class KwaiCustomController {
    /** Whether the user agreed to personalized ads. */
    public abstract boolean canPersonalRecommend();
}
