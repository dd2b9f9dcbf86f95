/*
 * Asks the package manager which of this app's activities answer a MAIN intent in the LAUNCHER
 * category, then builds each one through Robolectric's activity lifecycle. It draws each window's
 * decor view into a bitmap and writes it as a lossless PNG. The label and file path for each entry
 * are printed, so the run's output pairs each launcher name with its picture.
 */
package com.talletix.dev.examresultsbd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, kept out of the test run: it does the home screen's part, finding
 * the manifest's MAIN/LAUNCHER entries and starting each (with the sample database export that
 * the build names), and saves a picture of each screen as target/screens/<activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void startEachLauncherEntry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        // setPackage limits the query to this app's own activities, so entries from other
        // installed packages never appear.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        File screens = new File("target/screens");
        // mkdirs returns false when the folder already exists, and that result is ignored; only
        // the later file writes can fail.
        screens.mkdirs();
        for (ResolveInfo entry : packageManager.queryIntentActivities(home, 0)) {
            // activityInfo.name is the fully qualified class name; asSubclass throws
            // ClassCastException for a class that is not an Activity.
            Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            // The copied intent keeps the MAIN action and LAUNCHER category but gets an explicit
            // component; setup runs create, start, resume and makes the window visible.
            Activity activity = Robolectric.buildActivity(screen, new Intent(home).setClass(context, screen))
                    .setup().get();
            // Runs the work that setup posted to the main looper, so the screen is drawn in its
            // settled state.
            ShadowLooper.idleMainLooper();
            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File(screens, screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(entry.loadLabel(packageManager) + ": " + png);
        }
    }
}
