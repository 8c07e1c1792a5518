/*
 * Runs the app's start screen. It fetches ad settings from a server, stores them in AdConfig and
 * AdActivity statics, and then either shows a splash ad or moves straight to MainActivity. init
 * picks one of two config requests; each is retried on error and ends in showMain. showMain waits
 * 500 ms, starts Umeng and the ad SDK when ads are allowed, and then calls loadSplashAd or
 * goToMainActivity. The disabled, SDK-failure, load-failure, render-failure and ad-close paths all
 * end in goToMainActivity, which opens the main screen and closes this one.
 */
package com.solvono.rseven.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.solvono.rseven.MainActivity;
import com.solvono.rseven.R;
import com.solvono.rseven.ad.AdActivity;
import com.solvono.rseven.ad.AdConfig;
import com.solvono.rseven.ad.TTAdManagerHolder;
import com.solvono.rseven.ad.UIUtils;
import com.solvono.rseven.base.BaseActivity;
import com.solvono.rseven.entity.AdConfigModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {
    /**
     * Container the rendered splash ad is drawn into; it is made visible only once rendering
     * succeeds.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Load timeout in milliseconds, handed to the ad SDK together with the splash request.
     */
    private static final int AD_TIME_OUT = 3500;
    /**
     * Attempt counter shared by both config requests. Because it starts at 1, errors at counts 1
     * and 2 retry and the error at count 3 gives up, so a request that keeps failing is sent three
     * times before showMain runs anyway.
     */
    private int loadCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content view is set, so the title removal
        // and the fullscreen flags are applied ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
//隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        // When the launcher intent only brought an existing task to the front, this screen closes
        // at once instead of running the start-up flow again over the running app.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // These AdActivity statics are reset on each fresh start, before any config is loaded.
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;
        // An app id other than "1" together with a non-empty splash id selects initAdConfig, which
        // queries by that app id. Otherwise queryAdMethod queries by the package key and fills in
        // the ad ids itself.
        if (!"1".equals(AdConfig.getAdAppId()) && !TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            initAdConfig();
        } else {
            queryAdMethod();
        }
    }

    /**
     * Starts Umeng analytics with the key from AdConfig, the channel string resource, the phone
     * device type and an empty push secret. showMain calls it only when ads are not disabled.
     */
    private void initUmeng() {
        /**
         * 初始化common库
         * 参数1:上下文，必须的参数，不然用不了'IllegalStateException'
         * 参数2:【友盟+】Appkey
         * 参数3:【友盟+】Channel
         * 参数4:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
         * 参数5:Push推送业务的secret 填充Umeng Message Secret对应信息
         */
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        // Page statistics are collected automatically rather than through manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition when this screen closes, so the
        // switch to the main screen has no slide.
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        // A missing splash id turns ads off, so the delayed block below skips Umeng and the ad
        // SDK.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) AdConfig.adDisable = true;
        // The work runs 500 ms later on the calling thread's looper.
        new Handler().postDelayed(() -> {
            if (AdConfig.adDisable) {
                goToMainActivity();
                return;
            }
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            // 广告初始化
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                if (AdConfig.isShowSplashAd) {
                    loadSplashAd();
                } else {
                    goToMainActivity();
                }
            } else {
                TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        if (AdConfig.isShowSplashAd) {
                            loadSplashAd();
                        } else {
                            // Navigation from the SDK callbacks goes through runOnUiThread, so the
                            // activity switch runs on the main thread whichever thread the
                            // callback arrives on.
                            runOnUiThread(() -> goToMainActivity());
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // A failed SDK init sets the shared adDisable flag before leaving for the
                        // main screen.
                        AdConfig.adDisable = true;
                        runOnUiThread(() -> goToMainActivity());
                    }
                });
            }
        }, 500);
    }

    private void queryAdMethod() {
        // Requests the config for the fixed package key. The response supplies the app id and each
        // ad slot id set below, read from the map keys as they are named.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "com.solvono.rseven")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {

                    @Override
                    public void onNext(AdConfigModel response) {
                        // Only a 200 code with a non-null map updates the ids and modes. Otherwise
                        // adDisable is set straight from closeAd, which can also clear it.
                        if (response.getCode() == 200) {
                            Map<String, String> config = response.getObj();
                            if (config != null) {
                                AdConfig.setAdAppId(config.get("appName"));
                                AdConfig.setSplashCodeId(config.get("huawei"));
                                AdConfig.setVideoCodeId(config.get("vivo"));
                                AdConfig.setDialogCodeId(config.get("xiaomi"));
                                AdConfig.setBannerCodeId(config.get("oppo"));
                                AdConfig.setFeedCodeId(config.get("three"));
                                // In this branch a closeAd of 1 only sets adDisable; it never
                                // clears a value set earlier.
                                if (response.getCloseAd() == 1) AdConfig.adDisable = true;
                                // The server's vacation value is the default. An adMode of "1" to
                                // "5" overrides it with one of the AdConfig modes, and any other
                                // value, including null, leaves it as it is.
                                AdConfig.vacation = response.getVacation();
                                String adMode = config.get("adMode");
                                if ("1".equals(adMode)) AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                else if ("2".equals(adMode)) AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                else if ("3".equals(adMode)) AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;
                                else if ("4".equals(adMode)) AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOPOPAD;
                                else if ("5".equals(adMode)) AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOBANNERAD;
                                String adDelay = config.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        // adDelay is read as minutes and stored as milliseconds,
                                        // so "5" becomes 5 * 60 * 1000 = 300000. A non-numeric
                                        // value is logged and AdDelay keeps its old value.
                                        AdActivity.AdDelay = Integer.parseInt(adDelay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The splash ad shows when "zol" is empty and the mode is not
                                // VACATION_OFF_WORK_NOSPLASHAD. In any other case it shows unless
                                // isHuawei is true; for example, a non-empty "zol" on a device
                                // where isHuawei is true gives false.
                                if (TextUtils.isEmpty(config.get("zol")) && AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOSPLASHAD)
                                    AdConfig.isShowSplashAd = true;
                                else {
                                    if (AdConfig.isHuawei()) {
                                        AdConfig.isShowSplashAd = false;
                                    } else {
                                        AdConfig.isShowSplashAd = true;
                                    }
                                }
                            } else AdConfig.adDisable = response.getCloseAd() == 1;
                        } else AdConfig.adDisable = response.getCloseAd() == 1;
                        // showMain runs after a response of any code, so the flow moves on even
                        // when nothing was updated.
                        showMain();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A retry calls this method again, which builds a fresh request. After the
                        // third failure the flow continues with whatever AdConfig already holds.
                        if (loadCount > 2) showMain();
                        else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initAdConfig() {
        // Requests the config for the stored app id. Unlike queryAdMethod, it leaves the ad ids
        // untouched and only decides whether ads and the splash apply, and which mode is used.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {

                    @Override
                    public void onNext(AdConfigModel response) {
                        if (response.getCode() == 200) {
                            Map<String, String> config = response.getObj();
                            if (config != null) {
                                // Ads are switched off when "status" is "0" and the value under
                                // the key named by the channel string equals "1.2", ignoring case.
                                if ("0".equals(config.get("status")) && "1.2".equalsIgnoreCase(config.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                }
                                if (response.getCloseAd() == 1) AdConfig.adDisable = true;
                                AdConfig.vacation = response.getVacation();
                                String adMode = config.get("adMode");
                                if ("1".equals(adMode)) AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                else if ("2".equals(adMode)) AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                else if ("3".equals(adMode)) AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;
                                else if ("4".equals(adMode)) AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOPOPAD;
                                else if ("5".equals(adMode)) AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOBANNERAD;
                                String adDelay = config.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(adDelay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (TextUtils.isEmpty(config.get("zol")) && AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOSPLASHAD)
                                    AdConfig.isShowSplashAd = true;
                                else {
                                    if (AdConfig.isHuawei()) {
                                        AdConfig.isShowSplashAd = false;
                                    } else {
                                        AdConfig.isShowSplashAd = true;
                                    }
                                }
                            } else AdConfig.adDisable = response.getCloseAd() == 1;
                        } else AdConfig.adDisable = response.getCloseAd() == 1;
                        showMain();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Same three-attempt rule as in queryAdMethod, using the same shared
                        // loadCount.
                        if (loadCount > 2) showMain();
                        else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // The screen size is given in px for the image size and in dp for the template size; the
        // dp height is converted from the px height.
        int width = UIUtils.getScreenWidthInPx(this);
        int height = UIUtils.getScreenHeight(this);
        float expressWidth = UIUtils.getScreenWidthDp(this);
        float expressHeight = UIUtils.px2dip(this, height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId()) // 广告位ID
                .setExpressViewAcceptedSize(expressWidth, expressHeight) // 期望模板广告view的size,单位dp
                .setImageAcceptedSize(width, height) // 期望图片的size,单位px
                .build();
        TTAdNative adNativeLoader = TTAdManagerHolder.get().createAdNative(this);
        // A successful load alone does nothing, because the ad is shown only after rendering
        // succeeds. A load or render failure goes straight to the main screen.
        adNativeLoader.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                goToMainActivity();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // A null ad returns here without showing anything and without navigating.
                if (ad == null) return;
                mSplashContainer.setVisibility(View.VISIBLE);
                // The ad is drawn into the container, and closing it, whatever the close type,
                // leads to the main screen.
                ad.showSplashView(mSplashContainer);
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        goToMainActivity();
                    }

                });
            }
        }, AD_TIME_OUT);
    }


    final void goToMainActivity() {
        // MainActivity is started before the splash views are cleared and this screen finishes, so
        // the launcher closes behind the new screen with the no-animation finish above.
        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }

        finish();
    }

}
