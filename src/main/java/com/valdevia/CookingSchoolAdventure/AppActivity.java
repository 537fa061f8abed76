/*
 * Game activity that, once created, stores itself in AppsConsts.contxt and registers an
 * NDKReciever so C++ messages reach it on the UI thread. It also offers a connectivity check and a
 * two-step interstitial: interAdLoader starts loading, and displayInterstitial shows the ad only
 * once it has loaded.
 */
package com.valdevia.CookingSchoolAdventure;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppsConsts.contxt = this;
        AndroidNDKHelper.SetNDKReciever(new NDKReciever(this));
    }

    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public void interAdLoader() {
        // Each call replaces the previous ad object, discarding one that was loaded but never
        // shown.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AppsConsts.AD_MOB_INTERSTITIAL_ID);
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void displayInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
