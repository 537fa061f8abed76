/*
 * Tests NDKReciever's handlers through the real bridge: each test builds an AppActivity with start
 * and sends C++ messages with send. It then checks the views, files, wallpaper, dialogs and toasts
 * that result, plus the JSON the NativeGame shadow recorded as sent to C++. clear runs both before
 * and after each test because received and the screenshot PNG outlive a single test.
 */
package com.valdevia.CookingSchoolAdventure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.cocos2dx.cpp.NativeGame;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NDKRecieverTest {
    /**
     * The screenshot that savePhoto and setWallpaper read; writePng creates it.
     */
    private static final File PNG = new File("/data/data/com.valdevia.CookingSchoolAdventure/files/GalleryImageName.png");
    /**
     * Where savePhoto puts its JPEGs; tests compare its file count before and after.
     */
    private static final File SAVES = new File("/mnt/sdcard/CookingSchoolAdventure");

    private AppActivity activity;
    private ViewGroup content;

    @Before
    @After
    public void clear() {
        NativeGame.received.clear();
        PNG.delete();
    }

    private void start(boolean sdCard) {
        // With false the storage state keeps its default, which the bridge test relies on for the
        // no-SD-card toast.
        if (sdCard) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    // As C++ calls: a message to AndroidNDKHelper, then the UI thread runs
    private static void send(String method) {
        AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + method + "\",\"calling_method_params\":{}}");
        // The bridge only posts the call; idling the main looper runs it before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View banner() {
        return content.getChildAt(1);
    }

    private static void writePng() throws Exception {
        PNG.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(PNG)) {
            // 64 by 40 px, so the saved JPEG and the wallpaper can be recognised by their size.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void bannerLoadsOnceWithANetworkAndReportsItsHeight() {
        start(false);
        assertEquals(activity, AppsConsts.contxt);
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, loadAdMobBanner adds no view and sends nothing to C++.
        shadowOf(manager).setActiveNetworkInfo(null);
        send("loadAdMobBanner");
        assertEquals(1, content.getChildCount());
        assertTrue(NativeGame.received.isEmpty());

        shadowOf(manager).setActiveNetworkInfo(network);
        send("loadAdMobBanner");
        // The repeat is ignored: there is still one banner view and a single returnFromBanner
        // message.
        send("loadAdMobBanner");
        assertEquals(2, content.getChildCount());
        assertEquals(0, banner().getTop());
        // bundleid holds the banner height, 50, matching the stub SMART_BANNER's 50 dp.
        assertEquals(List.of("{\"calling_method_name\":\"returnFromBanner\",\"calling_method_params\":{\"bundleid\":\"50\"}}"),
                NativeGame.received);
    }

    @Test
    public void hideAndShowAdToggleTheBannerOnceItExists() {
        start(false);
        // With no banner yet these have nothing to act on; an exception would only be logged by
        // the bridge and would not fail the test.
        send("hideAd");
        send("showAd");
        send("loadAdMobBanner");
        send("hideAd");
        // INVISIBLE rather than GONE, so the banner keeps its space in the layout.
        assertFalse(banner().isEnabled());
        assertEquals(View.INVISIBLE, banner().getVisibility());
        send("showAd");
        assertTrue(banner().isEnabled());
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void interstitialShowsOnlyOnceRequested() {
        start(false);
        send("loadAdMobInterstitial");
        assertNull(ShadowDialog.getLatestDialog());
        // Only a load after this request shows the dialog; the first load alone showed none.
        send("requestAdMobInterstitial");
        send("loadAdMobInterstitial");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savePhotoWritesAJpegOfTheScreenshot() throws Exception {
        start(true);
        int saved = SAVES.list().length;
        send("savePhoto");
        // Without the PNG nothing is written and no toast is shown.
        assertEquals(saved, SAVES.list().length);
        assertNull(ShadowToast.getLatestToast());

        writePng();
        send("savePhoto");
        assertEquals(saved + 1, SAVES.list().length);
        File jpeg = Arrays.stream(SAVES.listFiles()).max(Comparator.comparing(File::lastModified)).get();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds fills in only the size and MIME type, so the JPEG's header is checked
        // without decoding its pixels.
        BitmapFactory.decodeFile(jpeg.getPath(), options);
        jpeg.delete();
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(64, options.outWidth);
        assertEquals(40, options.outHeight);
        assertEquals("Image has been saved successfully in your device SD card.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWallpaperUsesTheScreenshot() throws Exception {
        writePng();
        start(false);
        send("setWallpaper");
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(64, wallpaper.getWidth());
        assertEquals(40, wallpaper.getHeight());
    }

    @Test
    public void openingTheBannerGivesTheGameViewTheFocus() {
        start(false);
        send("loadAdMobBanner");
        // The banner takes focus first, so the check proves that the click moved focus to the game
        // view.
        banner().setFocusableInTouchMode(true);
        banner().requestFocus();
        banner().performClick();
        assertTrue(Cocos2dxGLSurfaceView.getInstance().isFocused());
    }

    @Test
    public void bridgeRunsMessagesOnTheUiThreadAndDropsBadOnes() throws Exception {
        start(false);
        // Sent from another thread as C++ would send them; the unknown method and the bad JSON are
        // dropped, so only savePhoto runs.
        Thread cpp = new Thread(() -> {
            AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"noSuchMethod\"}");
            AndroidNDKHelper.RecieveCppMessage("not json");
            AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"savePhoto\"}");
        });
        cpp.start();
        cpp.join();
        shadowOf(Looper.getMainLooper()).idle();
        // savePhoto with no SD card: only a thread with a Looper can make its toast
        assertEquals("SD Card not found.", ShadowToast.getTextOfLatestToast());
    }
}
