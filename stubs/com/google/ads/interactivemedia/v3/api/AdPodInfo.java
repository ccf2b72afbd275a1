// Stand-in for IMA's AdPodInfo: the pod an ad plays in (the stand-in plays single-ad pods).
package com.google.ads.interactivemedia.v3.api;

public final class AdPodInfo {
    AdPodInfo() {
    }
}
