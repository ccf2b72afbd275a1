// Stand-in for IMA's ContentProgressProvider: the app's content position, asked for by the ads request.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
