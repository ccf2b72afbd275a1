// Stand-in for IMA's AdMediaInfo: the media of one ad, identified by instance (as the players key it).
package com.google.ads.interactivemedia.v3.api.player;

public class AdMediaInfo {
    private final String url;

    public AdMediaInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
