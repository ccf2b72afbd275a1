// Stand-in for the Kwai ad SDK's obfuscated v6.a_2 (name kept): a loaded interstitial ad.
package v6;

import android.app.Activity;

public interface a_2 {
    String getPrice();

    boolean isReady();

    void show(Activity activity);

    d7.d_2 getBidController();
}
