package org.tellevo.ads.core.manager.banner;

/**
 * A banner's size in dp: the standard sizes, or any width and height.
 */
public class BannerSize {
    /**
     * Width by height in dp; for example, BANNER is 320 wide and 50 high.
     */
    public static final BannerSize BANNER = new BannerSize(320, 50);
    public static final BannerSize LARGE_BANNER = new BannerSize(320, 100);
    public static final BannerSize MEDIUM_RECTANGLE = new BannerSize(300, 250);
    public static final BannerSize FULL_BANNER = new BannerSize(468, 60);
    public static final BannerSize LEADERBOARD = new BannerSize(728, 90);

    private final int width;
    private final int height;

    /**
     * Values are kept as given. Nothing checks them for zero or negative.
     */
    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
