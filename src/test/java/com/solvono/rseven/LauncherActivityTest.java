/*
 * Checks how the launcher page applies the server's config to the static ad switches in AdConfig
 * and AdActivity before it hands over to MainActivity. Each test starts from the defaults that
 * AppTest's @Before sets. It may swap the server for a failing or fixed-answer client, then starts
 * the launcher and waits on the main looper until it starts MainActivity. Finally it compares the
 * switches and the splash container's children with what the config should produce.
 */
package com.solvono.rseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import com.solvono.rseven.activity.LauncherActivity;
import com.solvono.rseven.ad.AdActivity;
import com.solvono.rseven.ad.AdConfig;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class LauncherActivityTest extends AppTest {

    /**
     * Requires the launcher's first started intent to be MainActivity; nextStarted consumes it, so
     * callers cannot read that intent again.
     */
    private LauncherActivity launchUntilMain() throws InterruptedException {
        LauncherActivity page = start(LauncherActivity.class);
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return page;
    }

    @Test
    public void appliesTheServersConfigShowsTheSplashThenMain() throws Exception {
        LauncherActivity page = start(LauncherActivity.class);
        FrameLayout splash = page.findViewById(R.id.splash_container);
        // A child in the splash container shows that the splash was added before the hand-over to
        // main.
        waitUntil(() -> splash.getChildCount() > 0);
        assertFalse(AdConfig.adDisable);
        // Against AppTest's defaults, vacation must move from VACATION_WORKING to
        // VACATION_HOLIDAY, and AdDelay from one hour to 30 * 60 * 1000 = 1 800 000 ms.
        assertEquals(AdConfig.VACATION_HOLIDAY, AdConfig.vacation);
        assertEquals(30 * 60 * 1000L, AdActivity.AdDelay);
        assertTrue(AdConfig.isShowSplashAd);
        waitUntil(() -> nextStarted() != null);
        // isFinishing shows that the launcher closed itself after starting main.
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAdIdsTakesThemFromTheAppsOwnKey() throws Exception {
        // Only the app id is changed from AppTest's default; after the run, every id must equal
        // the fixed values asserted below.
        AdConfig.setAdAppId("1");
        launchUntilMain();
        assertEquals("5012345", AdConfig.getAdAppId());
        assertEquals("887654321", AdConfig.getSplashCodeId());
        assertEquals("956781234", AdConfig.getVideoCodeId());
        assertEquals("956781235", AdConfig.getDialogCodeId());
        assertEquals("956781236", AdConfig.getBannerCodeId());
        assertEquals("956781237", AdConfig.getFeedCodeId());
    }

    @Test
    public void triesThreeTimesWhenTheServerFailsThenGoesOn() throws Exception {
        // The interceptor counts every call and then throws, so exactly three calls, followed by
        // still reaching main, shows three attempts and then moving on.
        AtomicInteger requests = serverDown();
        launchUntilMain();
        assertEquals(3, requests.get());
    }

    @Test
    public void configRules() throws Exception {
        // status 0 while the channel's version is this one: ads off, straight to main
        serverAnswers("{\"code\":200,\"closeAd\":0,\"vacation\":1,\"obj\":{\"status\":\"0\",\"huawei\":\"1.2\"}}");
        FrameLayout splash = launchUntilMain().findViewById(R.id.splash_container);
        assertTrue(AdConfig.adDisable);
        // An empty container shows that no splash was placed before main started.
        assertEquals(0, splash.getChildCount());

        // adMode wins over vacation, a bad adDelay is ignored, zol hides the huawei splash
        AdConfig.adDisable = false;
        // adDisable was reset just above because the first case left it true, and the @Before
        // reset runs only once per test.
        serverAnswers("{\"code\":200,\"closeAd\":0,\"vacation\":1,\"obj\":{\"status\":\"1\",\"adMode\":\"4\",\"adDelay\":\"x\",\"zol\":\"1\"}}");
        splash = launchUntilMain().findViewById(R.id.splash_container);
        assertFalse(AdConfig.adDisable);
        assertEquals(AdConfig.VACATION_OFF_WORK_NOPOPAD, AdConfig.vacation);
        // AdDelay stays at AppTest's default of one hour, 60 * 60 * 1000 = 3 600 000 ms, because
        // the value "x" is not applied.
        assertEquals(60 * 60 * 1000L, AdActivity.AdDelay);
        assertFalse(AdConfig.isShowSplashAd);
        assertEquals(0, splash.getChildCount());

        // a refused key still obeys closeAd
        serverAnswers("{\"code\":404,\"closeAd\":1}");
        // The answer carries code 404 and no obj, yet adDisable must still turn true from closeAd
        // alone.
        launchUntilMain();
        assertTrue(AdConfig.adDisable);
    }
}
