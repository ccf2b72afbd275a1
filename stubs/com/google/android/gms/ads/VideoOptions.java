// Stand-in for Google Mobile Ads' VideoOptions: whether an ad's video starts muted (the stand-in ads have no video).
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        /**
         * Ignored here; the SDK's options keep it.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
