package org.tellevo.ads.core.internal;

import android.content.Context;

import com.google.android.gms.ads.nativead.MediaView;

/**
 * The media view of an Ad Manager native ad: shows its media content.
 */
public class NativeMediaView extends MediaView {
    /**
     * With only this constructor the view is built in code; inflating it from XML needs an
     * AttributeSet constructor.
     */
    public NativeMediaView(Context context) {
        super(context);
    }
}
