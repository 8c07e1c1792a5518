/*
 * Drives the app from its manifest launch entry to the main screen in one test. It resolves the
 * launch intent through the package manager, starts that class, requires the privacy dialog,
 * accepts it and then follows LauncherActivity and MainActivity. Robolectric only records the
 * intents the app starts, so each one is started by hand from the recorded intent. screenshot
 * renders the current window, with a dialog laid over a dimmed page when one is given, to a PNG
 * under target/screenshots. The run passes only if no toast was shown along the way.
 */
package com.solvono.rseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solvono.rseven.activity.LauncherActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the manifest's launcher activity as the real App, agrees to the privacy
 * dialog and follows the app to its main screen, printing each page and writing screenshots to
 * target/screenshots.
 */
public class AppRunTest extends AppTest {

    @Test
    public void startsWithPrivacyDialogThenReachesMainScreen() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's launcher entry, so the test follows
        // whichever class the manifest names rather than a fixed one.
        Intent launch = App.getContext().getPackageManager().getLaunchIntentForPackage(App.getContext().getPackageName());
        // asSubclass turns the class name into the Class<? extends Activity> that start accepts; a
        // class that is not an Activity throws ClassCastException.
        Activity start = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // The cast requires the start page's latest dialog to be an androidx AlertDialog, so that
        // getButton is available below.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Showing: " + start.getClass().getSimpleName() + (dialog.isShowing() ? " with the privacy dialog" : ""));
        // The screenshot is written before the assertion, so the picture exists even when the
        // dialog is not showing.
        screenshot(start, dialog, "1-start.png");
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent it polled, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // nextStarted removes the recorded intent, so it must be kept on the first non-null poll;
        // waitUntil advances the looper so delayed starts come due.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(LauncherActivity.class.getName(), next[0].getComponent().getClassName());
        Activity launcher = start(LauncherActivity.class, next[0]);
        System.out.println("Showing: " + launcher.getClass().getSimpleName());
        Intent[] main = new Intent[1];
        waitUntil(() -> (main[0] = nextStarted()) != null);
        // buildActivity creates MainActivity whatever component this intent names, so this step
        // does not check which page the launcher chose.
        Activity mainPage = start(MainActivity.class, main[0]);
        System.out.println("Showing: " + mainPage.getClass().getSimpleName());
        screenshot(mainPage, null, "2-main.png");
        // The latest text is read only when a toast exists, so a failing run shows what the app
        // reported.
        System.out.println("Toasts shown: " + ShadowToast.shownToastCount()
                + (ShadowToast.shownToastCount() > 0 ? ", the last: " + ShadowToast.getTextOfLatestToast() : ""));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * Sizes come from the decor view's layout, so the activity must already be laid out; a zero
     * width or height makes createBitmap throw.
     */
    private static void screenshot(Activity activity, Dialog dialog, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first because parts of the window without a background would otherwise
        // stay transparent in ARGB_8888.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            // Centres the dialog; for example, a 1080 x 1920 bitmap and a 900 x 600 dialog give
            // offsets of 90 and 660, and float division keeps the half pixel when a difference is
            // odd.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The relative path resolves against the working directory of the test JVM.
        File file = new File("target/screenshots", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
