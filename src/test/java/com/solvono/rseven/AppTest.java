package com.solvono.rseven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.solvono.rseven.ad.AdActivity;
import com.solvono.rseven.ad.AdConfig;
import com.solvono.rseven.ad.AdManager;
import com.solvono.rseven.server.AppServer;
import com.solvono.rseven.util.RxHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import rxhttp.wrapper.param.RxHttp;

/** Runs the real App under Robolectric, drawing real pixels, with the server replacement on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServerAndResetAds() throws Exception {
        AppServer.ensureStarted();
        // as on a device, there is a shared storage volume (Environment.isExternalStorageManager reads it)
        ShadowEnvironment.addExternalDir("emulated");
        // and, as on a device, Pictures and the other public folders lie inside it (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it read in a static cache; each test has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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
        T activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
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

    /** Clicks the first view under root, depth first, that shows this text. */
    protected static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Answers the page's last runtime permission request as the user would. */
    protected static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(App.getContext()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the all-files-access switch of the system settings page. */
    protected static void allowAllFilesAccess(boolean allow) {
        shadowOf((AppOpsManager) App.getContext().getSystemService(Context.APP_OPS_SERVICE)).setMode("android:manage_external_storage",
                App.getContext().getApplicationInfo().uid, App.getContext().getPackageName(), allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** A 200 x 160 picture of one colour, saved as PNG. */
    protected static File picture(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Makes every request to the app's server fail; returns the count of requests. */
    protected static AtomicInteger serverDown() {
        AtomicInteger calls = new AtomicInteger();
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            calls.incrementAndGet();
            throw new IOException("server down");
        }).build(), RxHttpManager.SERVER_URL);
        return calls;
    }

    /** Makes the app's server answer every request with this JSON. */
    protected static void serverAnswers(String json) {
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json)).build()).build(), RxHttpManager.SERVER_URL);
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(App.getContext()).getNextStartedActivity();
    }
}
