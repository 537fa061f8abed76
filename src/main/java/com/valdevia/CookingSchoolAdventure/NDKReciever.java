/*
 * Acts on the Android side through public methods that each take one JSONObject: it adds one AdMob
 * banner to the activity, passes interstitial calls to the activity, saves as a photo or sets as
 * wallpaper a PNG from the app's files folder, and hides or shows the banner. The banner path runs
 * loadAdMob once, and its listener reports the banner height back through sendInAppMsgToCpp on the
 * first load. The adCalled flag is shared state: hideAd and showAd do nothing until loadAdMob has
 * set it. savePhoto depends on the storage check made in the constructor.
 */
package com.valdevia.CookingSchoolAdventure;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class NDKReciever {


    LinearLayout adLayout;
    AdView adMobAdView;
    AppActivity context;
    /**
     * Text for the next showToast call; each caller sets it just before calling.
     */
    private String toastString;


    /**
     * Banner height in pixels read in onAdLoaded; stays 0 until the first load.
     */
    int height = 0;

    /**
     * Set on the first onAdLoaded so the height goes to native code only once, even when the
     * banner reloads.
     */
    boolean loaded = false;
    /**
     * Set as soon as loadAdMob starts building the banner; it blocks a second banner and keeps
     * hideAdLocal and showAdLocal away from a null adMobAdView.
     */
    boolean adCalled = false;

    private boolean isSdCardAvailable;
    /**
     * Null when storage was not mounted at construction time.
     */
    private String photoFolderPath;


    /**
     * The save folder is created only when external storage is mounted. Otherwise photoFolderPath
     * stays null, and savePhoto shows a toast instead of writing.
     */
    public NDKReciever(AppActivity mainActivityRef) {

        context = mainActivityRef;

        // Storage state is read once here, so later mounts or unmounts are not seen by savePhoto.
        isSdCardAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSdCardAvailable) {
            photoFolderPath = "/mnt/sdcard/" + AppsConsts.PROJECT_NAME;
            Log.d("Paths", "Folder Path: " + photoFolderPath);
            File folder = new File(photoFolderPath);
            // The result is ignored; if the folder cannot be made, savePhoto still tries to write
            // and its catch handles the failure.
            folder.mkdirs();
        }

    }


    /**
     * The parameters are ignored; the banner is built at most once.
     */
    public void loadAdMobBanner(JSONObject objParams) {

        loadAdMob();
    }

    /**
     * Both interstitial calls only delegate to the activity and ignore their parameters.
     */
    public void loadAdMobInterstitial(JSONObject objParams) {
        context.displayInterstitial();
    }

    public void requestAdMobInterstitial(JSONObject objParams) {
        context.interAdLoader();
    }

    public void savePhoto(JSONObject prms) {

        if (isSdCardAvailable) {

            // The source PNG is in the app's private files folder; the copy goes to
            // photoFolderPath as JPEG.
            String FILE_PATH = "/data/data/" + context.getPackageName() + "/files/GalleryImageName.png";

            Log.d("Paths", "File Path = " + FILE_PATH);

            // decodeFile returns null when the PNG is missing or unreadable. compress then throws,
            // the catch below logs it and deletes the file, and no toast is shown.
            Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);

            // Quoted parts are literals, so the name is game_ plus date and time to the second
            // plus .jpg; two saves in the same second get the same name.
            String fname = new SimpleDateFormat("'game_'yyyyMMdd_HHmmss'.jpg'").format(new Date());


            File file = new File(photoFolderPath, fname);

            // An existing file with that name is removed so the new photo replaces it.
            if (file.exists()) {
                file.delete();
            }

            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG quality 90 on the 0 to 100 scale.
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();

                toastString = "Image has been saved successfully in your device SD card.";
                showToast();

            } catch (Exception e) {
                e.printStackTrace();
                // No half-written photo is left behind
                file.delete();
            }
        } else {
            toastString = "SD Card not found.";
            showToast();
        }

    }

    public void setWallpaper(JSONObject prms) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

        try {
            String FILE_PATH = "/data/data/" + context.getPackageName() + "/files/GalleryImageName.png";

            Log.d("Paths", "File Path2: " + FILE_PATH);

            // Decodes the same PNG that savePhoto reads and hands it to the wallpaper manager;
            // only IOException is caught below.
            Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);

            wallpaperManager.setBitmap(imageBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from making or showing the toast is swallowed so it cannot interrupt the
     * caller.
     */
    private void showToast() {
        try {
            Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

// ----- Ad --------------

    private void loadAdMob() {
        try {
            // Needs a connection; adCalled is set before the view is built, so a failure later in
            // this block is not retried on the next call.
            if (context.isConnectingToInternet(context) && !adCalled) {
                adCalled = true;
                Log.d("AdMob", "Inside Admob");
                // Keeps the screen on from the first banner request onward; nothing here clears
                // the flag.
                context.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // The banner spans the full display width and sits at the top.
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(context.getWindowManager().getDefaultDisplay().getWidth(), -90);
                adParams.gravity = Gravity.TOP;
                adMobAdView = new AdView(context);
                adMobAdView.setAdSize(AdSize.SMART_BANNER);
                adMobAdView.setAdUnitId(AppsConsts.AD_MOB_BANNER_ID);

                // Devices listed as test devices receive test ads instead of live ones.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("42251F46955AD2F6BF6A5E52062DAD06")
                        .addTestDevice("704AA18831F32CEA4A8AA82EAB9A8AF3")
                        .build();

                adMobAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // Switching to GONE and back to the previous visibility requests a new
                        // layout pass for the loaded banner.
                        int viz = adMobAdView.getVisibility();
                        adMobAdView.setVisibility(View.GONE);
                        adMobAdView.setVisibility(viz);
                        adMobAdView.setBackgroundColor(Color.BLACK);
                        height = adMobAdView.getHeight();
                        Log.d("Ad load Status", "Value: " + Integer.toString(height));
                        if (loaded == false) {
                            loaded = true;
                            Log.d("Ad load Status", "loaded and returning");
                            // The height is sent as a string, e.g. a 50 pixel banner sends "50".
                            sendInAppMsgToCpp("returnFromBanner", Integer.toString(height));
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening and closing the ad both reuse the focus handling below.
                        onAdLeftApplication();
                    }

                    @Override
                    public void onAdClosed() {
                        onAdLeftApplication();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Gives focus back to the cocos2d-x GL view when the ad took it, so game
                        // input reaches that view again.
                        if (context.getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance()) {
                            Cocos2dxGLSurfaceView.getInstance().requestFocus();
                        }
                    }
                });
                adMobAdView.loadAd(adRequest);
                // Transparent until the first load, when the listener switches it to black.
                adMobAdView.setBackgroundColor(Color.TRANSPARENT);
                // Added as an extra view on top of the existing content rather than into it.
                context.addContentView(adMobAdView, adParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Ad load Status", "Failed");
        }
    }

    public void hideAd(JSONObject prms) {
        Log.d("Ad load Status", "Hidden");
        hideAdLocal();
    }

    public void showAd(JSONObject prms) {
        Log.d("Ad load Status", "Visible");
        showAdLocal();
    }

    private void hideAdLocal() {
        // View changes are posted to the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adCalled) {
                    if (adMobAdView.isEnabled()) {
                        adMobAdView.setEnabled(false);
                    }
                    // The checks skip state changes that are already in place.
                    if (adMobAdView.getVisibility() != View.INVISIBLE) {
                        adMobAdView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void showAdLocal() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adCalled) {
                    if (!adMobAdView.isEnabled()) {
                        adMobAdView.setEnabled(true);
                    }
                    // Only INVISIBLE is switched back, so a banner in any other visibility state
                    // is left as it is.
                    if (adMobAdView.getVisibility() == View.INVISIBLE) {
                        adMobAdView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Static, so the banner listener can call it; paramsToCpp is wrapped under the BUNDLE_ID key,
     * e.g. "50" becomes {"bundleid":"50"}.
     */
    public static void sendInAppMsgToCpp(String methodName, String paramsToCpp) {
        JSONObject params = new JSONObject();

        try {
            // On a fresh object accumulate stores the value like put; if it fails, the message is
            // still sent with an empty object.
            params.accumulate(AppsConsts.BUNDLE_ID, paramsToCpp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNDKHelper.SendMessageWithParameters(methodName, params);
    }
}
