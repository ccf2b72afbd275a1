// Stand-in for Google Mobile Ads' MediaContent: a native ad's main image (the stand-in serves no video).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public final class MediaContent {
    private final Drawable mainImage;

    public MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public boolean hasVideoContent() {
        // Always false here, unlike the SDK, for ads with video.
        return false;
    }

    public Drawable getMainImage() {
        return mainImage;
    }

    /** Width over height of the main image, 0 when it has no size. */
    public float getAspectRatio() {
        if (mainImage == null || mainImage.getIntrinsicHeight() <= 0) {
            return 0f;
        }
        return mainImage.getIntrinsicWidth() / (float) mainImage.getIntrinsicHeight();
    }
}
