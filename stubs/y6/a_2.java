// Stand-in for the Kwai ad SDK's obfuscated y6.a_2 (name kept): a loaded reward ad.
package y6;

import android.app.Activity;

public interface a_2 {
    String getPrice();

    boolean isReady();

    void show(Activity activity);

    d7.d_2 getBidController();
}
