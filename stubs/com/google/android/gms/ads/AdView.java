// Stand-in for the ad SDK's banner: an empty view of the ad's size; a tap opens the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> listener.onAdOpened());
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    /**
     * Ignores the ID, whereas the SDK's AdView keeps it, and its loadAd throws if the ID or size
     * was never set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    // Posted from an unattached view, the ad loads once the view has been laid out
    public void loadAd(AdRequest request) {
        // Always reports success without making a request, whereas the SDK fetches an ad over the
        // network and can report a failure instead.
        post(() -> listener.onAdLoaded());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float px = adSize.heightDp * getResources().getDisplayMetrics().density;
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), Math.round(px));
    }
}
