// Stand-in for the ad SDK's full-screen ad: a blank full-screen dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Ready at once, with no request and no listener call, whereas the SDK loads
        // asynchronously, so isLoaded turns true only later.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Shows a dialog even when not loaded, whereas the SDK shows nothing in that case.
        loaded = false;
        new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen).show();
    }
}
