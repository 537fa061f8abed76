// Stand-in for the ad SDK (as are the other classes here): no ad server is reached.
package com.google.android.gms.ads;

/**
 * Lacks the ad SDK's onAdFailedToLoad, so no load failure can ever reach a listener here.
 */
public abstract class AdListener {
    public void onAdLoaded() { }

    public void onAdOpened() { }

    public void onAdClosed() { }

    public void onAdLeftApplication() { }
}
