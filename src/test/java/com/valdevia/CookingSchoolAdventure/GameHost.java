/*
 * Replays a file of C++ messages against the app under Robolectric and prints what each one
 * changes. Each line goes to AndroidNDKHelper as C++ would send it, and idling the main looper
 * runs the posted handler. Then any new toast, a changed wallpaper, the banner's state and a
 * showing full-screen dialog are printed. One activity serves all lines, so state carries over
 * from message to message.
 */
package com.valdevia.CookingSchoolAdventure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The start: mvn test -Dtest=GameHost -Dmessages=FILE, a JSON message from C++ a line
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Bitmap wallpaper = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            System.out.println("from C++: " + line);
            AndroidNDKHelper.RecieveCppMessage(line);
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            Bitmap now = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            // Compared by reference, so each new bitmap object prints once; nothing prints while
            // none is set.
            if (now != wallpaper) {
                wallpaper = now;
                System.out.println("wallpaper: " + now.getWidth() + "x" + now.getHeight() + " px");
            }
            // Child 0 is the game view; a loaded banner is added after it.
            View banner = content.getChildAt(1);
            if (banner != null) {
                System.out.println("banner: " + (banner.getVisibility() == View.VISIBLE ? "visible " : "hidden ")
                        + banner.getWidth() + "x" + banner.getHeight() + " px at y " + banner.getTop());
            }
            // The latest dialog stays the latest, so this line repeats after every message until
            // that dialog is dismissed.
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing()) {
                System.out.println("full-screen ad showing");
            }
        }
    }
}
