package com.solvono.rseven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solvono.rseven.ad.AdActivity;
import com.solvono.rseven.ad.AdConfig;
import com.solvono.rseven.ad.AdManager;
import com.solvono.rseven.server.AppServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Runs the real App under Robolectric with the server replacement on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServerAndResetAds() throws Exception {
        AppServer.ensureStarted();
        // The ad switches are static, as in one app process; each test starts from the defaults.
        AdConfig.adDisable = false;
        AdConfig.isShowSplashAd = true;
        AdConfig.vacation = AdConfig.VACATION_WORKING;
        AdConfig.setAdAppId("YOUR_AD_APP_ID");
        AdConfig.setSplashCodeId("YOUR_SPLASH_CODE_ID");
        AdActivity.AdDelay = 1000 * 60 * 60L;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;
        AdActivity.curVideoClass = null;
        AdManager.getInstance().destory();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished pages may be past a step
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(App.getContext(), type));
    }

    /** Runs the main looper, letting delayed work come due, until done or ten seconds have passed. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(App.getContext()).getNextStartedActivity();
    }
}
