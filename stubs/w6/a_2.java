// Stand-in for the Kwai ad SDK's obfuscated w6.a_2 (name kept): the show listener of an interstitial ad.
package w6;

public interface a_2 {
    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onAdPlayComplete();

    void onAdShowFailed(t6.c_2 error);
}
