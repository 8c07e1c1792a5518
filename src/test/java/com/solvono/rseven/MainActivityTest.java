/*
 * Tests the main screen: its tab bar over a pager, the camera button's path through a dialog and a
 * runtime permission, and the home tool's path through the all-files-access settings screen into
 * the picture editor. Dialogs are answered by clicking their "确定" (OK) text, and permissions
 * through answerPermissions. The settings screen is played by switching the app-op and returning a
 * cancelled result. Each started page is checked from the intent that Robolectric records instead
 * of launching it.
 */
package com.solvono.rseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;
import com.solvono.rseven.activity.PicEditorActivity;
import com.solvono.rseven.activity.TakePhotoActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    /**
     * Walks the tree depth first and adds tab views in layout order, so list indexes follow the
     * on-screen order; it does not look inside a tab view.
     */
    private static void collectTabs(View view, List<QMUITabView> tabs) {
        if (view instanceof QMUITabView) {
            tabs.add((QMUITabView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabs(((ViewGroup) view).getChildAt(i), tabs);
            }
        }
    }

    /**
     * Sends a DOWN and then an UP at (5, 5), 50 ms apart in event time, through
     * dispatchTouchEvent, so the tab's own touch handling decides what happens instead of a direct
     * performClick.
     */
    private static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the looper a second ahead, so work the tab bar posted after the touch has finished
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void threeTabsOverAPagerThatCannotBeSwipedAndTheBlankTabIsNeverSelected() throws Exception {
        MainActivity page = start(MainActivity.class);
        QMUITabSegment tabSegment = page.findViewById(R.id.tabs);
        QMUIViewPager pager = page.findViewById(R.id.pager);
        List<QMUITabView> tabs = new ArrayList<>();
        collectTabs(tabSegment, tabs);
        assertEquals(3, tabs.size());

        tap(tabs.get(1));
        // Tapping the middle tab must leave the selection on index 0.
        assertEquals(0, tabSegment.getSelectedIndex());
        tap(tabs.get(2));
        assertEquals(2, pager.getCurrentItem());
        // A pager that returns false from onTouchEvent for a DOWN at (100, 100) refuses the
        // gesture, so a swipe cannot start.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
    }

    @Test
    public void takePhotoAsksForTheCameraThenOpensTheCamera() throws Exception {
        MainActivity page = start(MainActivity.class);
        page.findViewById(R.id.btnTakePhoto).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // assertTrue fails the test if the dialog's window holds no "确定" text to click.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The permission is requested only after confirming, and answerPermissions reads the last
        // request, so it must exist before it is answered.
        waitUntil(() -> shadowOf(page).getLastRequestedPermission() != null);
        // Granting also adds the permissions to the app context, so the page's own later checks
        // see them.
        answerPermissions(page, true);
        assertEquals(TakePhotoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeToolAsksForStorageThenPicksAPictureIntoTheEditor() throws Exception {
        // All-files access starts switched off, so the page has to send the user to the settings
        // screen.
        allowAllFilesAccess(false);
        MainActivity page = start(MainActivity.class);
        ShadowActivity shadow = shadowOf(page);
        // Two passes: the user comes back from settings first without allowing and then after
        // allowing; each pass starts with a fresh click on the tool.
        for (boolean allow : new boolean[]{false, true}) {
            page.findViewById(R.id.ib_filter).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(clickText(dialog.getWindow().getDecorView(), "确定"));
            // peek leaves the intent queued; the get on the next line removes it, so later checks
            // see only new starts.
            waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
            Intent settings = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
            allowAllFilesAccess(allow);
            // The result code is RESULT_CANCELED on both passes, so only the app-op set just
            // before tells the page whether access was given.
            shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // refused once: nothing picked; allowed: the picker opens after the video ad
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // After the picker the queue is empty, which shows that the refused pass started nothing.
        assertNull(shadow.getNextStartedActivityForResult());

        File chosen = picture(new File(page.getCacheDir(), "chosen.png"), Color.BLUE);
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Intent editor = nextStarted();
        assertEquals(PicEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(3, editor.getIntExtra("TYPE", 0));
        // Lengths are compared rather than paths, so the editor may receive the chosen file or a
        // copy, as long as the byte counts match.
        assertEquals(chosen.length(), new File(editor.getStringExtra("PATH")).length());
    }
}
