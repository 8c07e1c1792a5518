/*
 * Process-wide ad settings held in static fields: on/off switches, a vacation mode that decides
 * which ad kinds screens may show, and the code ids that AdManager puts into each AdSlot. Setters
 * replace the built-in code ids, and the getters are read on every request, so a change takes
 * effect on the next load. The Huawei check reads the build channel from string resources. It
 * picks the splash code and drives the vendor limits in AdActivity and AdFragment.
 */
package com.solvono.rseven.ad;

import android.text.TextUtils;

import com.solvono.rseven.App;
import com.solvono.rseven.R;

public class AdConfig {

    /**
     * AdManager checks this field and posts close events instead of loading when it is false;
     * adDisable is checked by the base screens as well.
     */
    public static boolean isShowAd = true;     // 是否展示广告

    // 是否禁用广告
    public static boolean adDisable = false;

    public static boolean isShowSplashAd = true;     // 是否展示开屏

    public static final int VACATION_WORKING = 0;        // 上班时间
    public static final int VACATION_OFF_WORK = 1;        // 非上班时间
    public static final int VACATION_HOLIDAY = 2;        // 假期

    public static final int VACATION_OFF_WORK_NOSPLASHAD = 3;        // 非上班时间-无开屏广告
    public static final int VACATION_OFF_WORK_NOPOPAD = 4;        // 非上班时间-无插屏广告
    public static final int VACATION_OFF_WORK_NOBANNERAD = 5;        // 非上班时间-无banner广告

    /**
     * Holds one of the six values declared above. AdActivity checks modes 4 and 5 only together
     * with isHuawei, to drop popups or banners.
     */
    public static int vacation = VACATION_WORKING;

    ///////////////////
    // 穿山甲 //

    public static final String AD_LOG_TAG = "广告TAG";

    // 友盟appId
    public static String UmengId = "YOUR_UMENG_APP_KEY";

    // 穿山甲appId
    private static String AD_APP_ID = "YOUR_AD_APP_ID";
    // 开屏
    private static String SplashCodeId = "YOUR_SPLASH_CODE_ID";                // 穿山甲代码位-开屏
    private static String SplashCodeId_other = "";                // 穿山甲代码位-开屏-其他手机

    // 视频广告
    private static String VideoCodeId = "YOUR_VIDEO_CODE_ID";                 // 穿山甲代码位-视频

    // 弹窗
    private static String DialogCodeId = "YOUR_DIALOG_CODE_ID";                    // 穿山甲代码位-弹窗

    // banner
    private static String BannerCodeId = "YOUR_BANNER_CODE_ID";                // 穿山甲代码位-banner
    private static String BannerCodeId_600x150 = "";                // 穿山甲代码位-banner-600x150

    // 信息流
    private static String FeedCodeId = "";                    // 穿山甲代码位-信息流

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    /**
     * The Huawei channel always gets SplashCodeId. Other channels prefer SplashCodeId_other and
     * fall back to SplashCodeId when TextUtils.isEmpty reports it null or empty.
     */
    public static String getSplashCodeId() {
        if (isHuawei()) {
            return SplashCodeId;
        } else {
            if (!TextUtils.isEmpty(SplashCodeId_other)) {
                return SplashCodeId_other;
            }
            return SplashCodeId;
        }
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static void setAdAppId(String adAppId) {
        AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        BannerCodeId = bannerCodeId;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }

    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        FeedCodeId = feedCodeId;
    }

    /**
     * The channel resource is read through App.getContext() on every call, so App's context must
     * exist first. The match against "huawei" is exact and case-sensitive.
     */
    public static boolean isHuawei() {
        String channel = App.getContext().getString(R.string.channel);
        return "huawei".equals(channel);
    }
}
