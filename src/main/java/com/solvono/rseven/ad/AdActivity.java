/*
 * Base activity that gives subclasses ad entry points and passes ad completion back to them. It is
 * registered on EventBus from onCreate to onDestroy so its two subscriber methods receive the
 * close events that AdManager posts. Static fields shared by every screen limit popups and banners
 * to one round per AdDelay, and remember which class asked for the current video so only that
 * screen's adCloseCallBack runs. Each method checks AdConfig.adDisable, the vacation mode and the
 * Huawei channel before handing off to the AdManager singleton.
 */
package com.solvono.rseven.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.solvono.rseven.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    /**
     * AdFragment writes this field too, so the last screen to request a video is the one called
     * back. The close handler nulls it after a match, so one close event calls back only the first
     * matching subscriber.
     */
    public static String curVideoClass;        // 请求视频广告的类名

    public static long lastShowDialog = 0L;     // 最后一次显示弹窗的时间
    /**
     * Example: 1000*60*60 = 3,600,000 ms. A second call 30 minutes (1,800,000 ms) after the first
     * fails the check and shows neither the popup nor the banners. Because lastShowDialog starts
     * at 0, the first call always passes.
     */
    public static long AdDelay = 1000 * 60 * 60L;             // 插屏广告显示间隔(1小时)
    public static long lastWatchVideo = 0L;             // 最后一次看视频的时间
    /**
     * AdManager.showVideoAdOnce sets this to false on its first video, so its later calls skip
     * straight to the close event.
     */
    public static boolean onlyOneVideo = true;  // 是否只看一次视频

    // 是否显示弹窗
    protected boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }


    /**
     * 显示视频广告
     */
    protected void showVideoAd() {
        // The callback still runs with ads disabled, so the subclass carries on as if the video
        // had closed.
        if (AdConfig.adDisable) {       // 广告已禁用，不展示广告
            adCloseCallBack();
            return;
        }
        AdActivity.curVideoClass = this.getClass().getName();
        // Holiday mode and non-Huawei channels both show the video. Only a Huawei channel outside
        // holiday skips it and calls back at once.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {

            AdManager.getInstance().setActivity(this).showVideoAdOnce();

        } else if (AdConfig.isHuawei()) {   // 限制厂商

            adCloseCallBack();

        } else {

            AdManager.getInstance().setActivity(this).showVideoAdOnce();

        }
    }

    @Override
    protected void adCloseCallBack() {
    }

    /**
     * 弹窗广告
     */
    private void loadDialogAd() {
        if (AdConfig.vacation == AdConfig.VACATION_WORKING) {      //上班时间不显示插屏

        } else {
            if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD) {     // 限制厂商-不显示插屏
                return;
            }
            // Set before the load. It is cleared only when ADDialogCloseEvent arrives, which
            // AdManager posts when its gates refuse the request.
            isShowDialog = true;
            AdManager.getInstance().setActivity(this).loadDialogAdNew();
        }
    }

    /**
     * banner广告
     */
    private void showBannerAd(ViewGroup container) {
        // Only the Huawei channel in no-banner mode skips the banner. Every other case requests
        // the bottom-banner layout, even for the middle container.
        if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOBANNERAD) {     // 限制厂商-不显示banner

        } else {
            AdManager.getInstance().setActivity(this).showBannerBottom(container);
        }
    }

    /**
     * 第二页广告
     *
     * @param container         banner容器
     * @param container_middle  第二个banner广告容器
     */
    protected void showSecondPageAd_TwoBanner(ViewGroup container, ViewGroup container_middle) {
        if (AdConfig.adDisable) {       // 广告已禁用，不展示广告
            return;
        }
        // 每隔AdDelay执行一次
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            // The timestamp is taken before loading, so a refused or failed load still uses up the
            // interval.
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();

            // 非上班
            if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
                showBannerAd(container_middle);
            }

            showBannerAd(container);
        }
    }

    /**
     * 第二页广告
     *
     * @param container banner容器
     */
    protected void showSecondPage_OneBanner(ViewGroup container) {
        if (AdConfig.adDisable) {       // 广告已禁用，不展示广告
            return;
        }
        // 每隔AdDelay执行一次
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();

            showBannerAd(container);
        }
    }

    /**
     * 展示信息流广告
     *
     * @param mExpressContainer 广告容器
     */
    protected void showFeedAd(ViewGroup mExpressContainer) {
        if (AdConfig.adDisable) {       // 广告已禁用，不展示广告
            return;
        }
        AdManager.getInstance().setActivity(this).loadExpressAd(mExpressContainer);
    }
    //////////////////////////////////////////////////////////////////////////////////////////
    // 广告相关回调 //

    // 广告关闭
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void adClose(ADCloseEvent event) {
        // The match is by class name, so any live instance of the requesting class qualifies;
        // clearing the name first stops a second call back for the same event.
        if (this.getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    // 弹窗关闭
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }
}
