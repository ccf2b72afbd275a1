package org.tellevo.ads.core.manager.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * An image of a native ad: its drawable when it was loaded, and its address.
 */
public class NativeAdImage {
    private final Drawable drawable;
    private final Uri uri;

    public NativeAdImage(Drawable drawable, Uri uri) {
        this.drawable = drawable;
        this.uri = uri;
    }

    public NativeAdImage(Uri uri) {
        this(null, uri);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Uri getUri() {
        return uri;
    }
}
