package org.tellevo.ads.core.manager.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * An image of a native ad: its drawable when it was loaded; one known only by its address shows
 * nothing.
 */
public class NativeAdImage {
    private final Drawable drawable;

    public NativeAdImage(Drawable drawable, Uri uri) {
        // Only the drawable is kept. The address is not stored.
        this.drawable = drawable;
    }

    public NativeAdImage(Uri uri) {
        // The image has no drawable, so it shows nothing.
        this(null, uri);
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
