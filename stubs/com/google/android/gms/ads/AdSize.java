// Stand-in for the ad SDK's banner size.
package com.google.android.gms.ads;

public class AdSize {
    // Full width, 50 dp high
    public static final AdSize SMART_BANNER = new AdSize(50);

    /**
     * Fixed at 50 here, whereas the SDK's SMART_BANNER picks 32, 50 or 90 dp by screen height.
     */
    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
