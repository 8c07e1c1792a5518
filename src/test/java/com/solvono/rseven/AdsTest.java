/*
 * Robolectric tests of the ad flow, using the start, waitUntil, nextStarted and clickText helpers.
 * Each test starts the ad holder, grants the camera permission and sets holiday vacation mode,
 * then drives pages. A take-photo click should end at TakePhotoActivity after the video step. The
 * video flags are checked after each path, banners are counted in MyFileActivity's two bars, and a
 * feed ad is removed through its dislike dialog.
 */
package com.solvono.rseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.NoFillAdNative;

import com.solvono.rseven.activity.MyFileActivity;
import com.solvono.rseven.activity.TakePhotoActivity;
import com.solvono.rseven.ad.ADCloseEvent;
import com.solvono.rseven.ad.AdActivity;
import com.solvono.rseven.ad.AdConfig;
import com.solvono.rseven.ad.AdManager;
import com.solvono.rseven.ad.TTAdManagerHolder;
import com.solvono.rseven.fragment.Main1Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class AdsTest extends AppTest {

    @Before
    public void startAdSdkWithCameraAllowed() throws Exception {
        TTAdManagerHolder.init(null);
        // Granting the camera permission up front lets the take-photo path get past the permission
        // check.
        shadowOf(App.getContext()).grantPermissions(Manifest.permission.CAMERA);
        // Every test starts in holiday mode. secondPageBannersComeOncePerAdDelay overrides it.
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
    }

    /** Take photo: a video ad, then MainActivity's adCloseCallBack opens the camera page. */
    private void takePhoto(MainActivity page) throws InterruptedException {
        page.findViewById(R.id.btnTakePhoto).performClick();
        // The camera page is started only after the ad step completes, so the helper polls for it
        // instead of checking at once.
        waitUntil(() -> shadowOf(App.getContext()).peekNextStartedActivity() != null);
        assertEquals(TakePhotoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void oneVideoPerProcessThenStraightToTheCallback() throws Exception {
        MainActivity page = start(MainActivity.class);
        takePhoto(page);
        // After the first take-photo the one-video flag is cleared. The second click then runs
        // with no current video class.
        assertFalse(AdActivity.onlyOneVideo);
        takePhoto(page);
        assertNull(AdActivity.curVideoClass);
    }

    @Test
    public void disabledAdsGoStraightToTheCallback() throws Exception {
        AdConfig.adDisable = true;
        takePhoto(start(MainActivity.class));
        assertTrue(AdActivity.onlyOneVideo);
    }

    @Test
    public void aVideoClosedAfterTheManagerIsDestroyedStillOpensTheCamera() throws Exception {
        MainActivity page = start(MainActivity.class);
        AdManager.getInstance().destory();  // drops the cached video, so the next one loads and shows at once
        page.findViewById(R.id.btnTakePhoto).performClick();
        // A second destroy while the video step is under way. The camera page must still open
        // afterwards.
        AdManager.getInstance().destory();
        waitUntil(() -> shadowOf(App.getContext()).peekNextStartedActivity() != null);
        assertEquals(TakePhotoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aBannerRequestThatComesBackEmptyLeavesTheBarEmpty() throws Exception {
        // Reflection swaps the manager's private loader for one that answers every banner request
        // with an empty list.
        Field loader = AdManager.class.getDeclaredField("mTTAdNative");
        loader.setAccessible(true);
        loader.set(AdManager.getInstance(), new NoFillAdNative(App.getContext()));
        ViewGroup[] banners = banners(start(MyFileActivity.class));
        // The two bars are summed, so a view added to either one fails the test.
        assertEquals(0, banners[0].getChildCount() + banners[1].getChildCount());
    }

    @Test
    public void closeEventReachesOnlyThePageThatAsked() throws Exception {
        MainActivity asking = start(MainActivity.class);
        // A second page of the same class, started only to check that it is not called back.
        start(MainActivity.class);
        takePhoto(asking);
        assertNull(nextStarted());  // the second page of the same class was not called back

        // Marks the fragment as the one waiting for the video. The close event should then clear
        // the mark and start no activity.
        AdActivity.curVideoClass = Main1Fragment.class.getName();
        EventBus.getDefault().post(new ADCloseEvent());
        waitUntil(() -> AdActivity.curVideoClass == null);
        // Runs posted main-thread work before asserting that nothing was started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(nextStarted());  // the fragment took it, not the activity
    }

    @Test
    public void secondPageBannersComeOncePerAdDelay() throws Exception {
        // Off-work mode lets this page load banners at all.
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        ViewGroup[] banners = banners(start(MyFileActivity.class));
        waitUntil(() -> banners[0].getChildCount() == 1 && banners[1].getChildCount() == 1);

        // A second open within the delay must leave both bars empty.
        ViewGroup[] within = banners(start(MyFileActivity.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, within[0].getChildCount() + within[1].getChildCount());

        // Moving the last show time back by AdDelay acts as if the delay had passed, without
        // waiting.
        AdActivity.lastShowDialog -= AdActivity.AdDelay;
        ViewGroup[] after = banners(start(MyFileActivity.class));
        waitUntil(() -> after[0].getChildCount() == 1);
    }

    private static ViewGroup[] banners(MyFileActivity page) {
        return new ViewGroup[]{page.findViewById(R.id.bannerView), page.findViewById(R.id.bannerView2)};
    }

    @Test
    public void feedAdRendersAndADislikeRemovesIt() throws Exception {
        // The feed code id is set before the page starts, so the page's feed request uses it.
        AdConfig.setFeedCodeId("feed");
        MainActivity page = start(MainActivity.class);
        FrameLayout feed = page.findViewById(R.id.fl_feed);
        waitUntil(() -> feed.getChildCount() == 1);
        feed.getChildAt(0).performClick();
        // clickText returns whether a view with that text was found and clicked in the dialog. The
        // dislike row then removes the feed view.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不感兴趣"));
        assertEquals(0, feed.getChildCount());
    }
}
