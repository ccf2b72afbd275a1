// Stand-in for the TradPlus mediation host's GlobalTradPlus: the context and activity the host hands its adapters.
package com.tradplus.ads.base;

import android.app.Activity;
import android.content.Context;

public class GlobalTradPlus {
    private static final GlobalTradPlus sInstance = new GlobalTradPlus();
    private Context mContext;
    private Activity mActivity;

    public static GlobalTradPlus getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
