// Stand-in for IMA's AdError: why an ad failed to load or play.
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    AdError(String message) {
        super(message);
    }
}
