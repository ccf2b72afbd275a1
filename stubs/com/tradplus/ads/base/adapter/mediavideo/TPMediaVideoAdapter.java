// Stand-in for the TradPlus mediation host's TPMediaVideoAdapter: the base of instream video adapters, with the app's player and container.
package com.tradplus.ads.base.adapter.mediavideo;

import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.TPBaseAdapter;

public abstract class TPMediaVideoAdapter extends TPBaseAdapter {
    protected Object mVideoObject;
    protected ViewGroup mAdContainerView;
    protected OnIMAEventListener onIMAEventListener;

    /** The app's hook for the raw player events of an instream ad. */
    public interface OnIMAEventListener {
        void onEvent(Object event);
    }

    public void setVideoObject(Object videoObject) {
        mVideoObject = videoObject;
    }

    public void setAdContainerView(ViewGroup adContainerView) {
        mAdContainerView = adContainerView;
    }
}
