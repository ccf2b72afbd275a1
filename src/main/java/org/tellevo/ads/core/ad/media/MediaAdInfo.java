package org.tellevo.ads.core.ad.media;

/**
 * The media of one ad as the app's player sees it. Players key it by its identity hash code, so it
 * keeps Object's equals and hashCode.
 */
public class MediaAdInfo {

    private final String url;

    public MediaAdInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // For output only; two infos with the same url are still unequal.
        return "MediaAdInfo(url=" + url + ")";
    }
}
