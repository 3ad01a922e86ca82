// Stand-in for Mobile Ads' AdSize.
package com.google.android.gms.ads;

public final class AdSize {
    /** 320x50 dp. */
    public static final AdSize BANNER = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** The height in dp. */
    public int d() {
        return heightDp;
    }
}
