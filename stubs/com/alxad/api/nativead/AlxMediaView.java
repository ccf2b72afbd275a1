// Stand-in for the Algorix ad SDK's media view of a native ad.
package com.alxad.api.nativead;

import android.content.Context;
import android.view.View;

public class AlxMediaView extends View {
    private AlxMediaContent mMediaContent;

    public AlxMediaView(Context context) {
        super(context);
    }

    public void setMediaContent(AlxMediaContent mediaContent) {
        mMediaContent = mediaContent;
    }
}
