// Stand-in for the Algorix ad SDK's media content of a native ad: a video plays through when the ad is shown.
package com.alxad.api.nativead;

public class AlxMediaContent {
    private final boolean mHasVideo;
    private VideoLifecycleListener mListener;

    AlxMediaContent(boolean hasVideo) {
        mHasVideo = hasVideo;
    }

    public boolean hasVideo() {
        return mHasVideo;
    }

    public void setVideoLifecycleListener(VideoLifecycleListener listener) {
        mListener = listener;
    }

    void play() {
        if (mHasVideo && mListener != null) {
            mListener.onVideoStart();
            mListener.onVideoEnd();
        }
    }

    public abstract static class VideoLifecycleListener {
        public abstract void onVideoStart();

        public abstract void onVideoEnd();

        public abstract void onVideoPlayError(int code, String msg);

        public void onVideoMute(boolean mute) {
        }
    }
}
