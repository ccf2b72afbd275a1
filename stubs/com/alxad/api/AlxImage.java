// Stand-in for the Algorix ad SDK's image of a native ad.
package com.alxad.api;

public class AlxImage {
    private final String mImageUrl;

    public AlxImage(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
