/*
 * Initializes the TTAdSdk ad SDK at most once per process and hands out its shared ad manager.
 * init passes through doInit, which calls TTAdSdk.init on the first call and afterwards reports
 * success straight to the callback. Both buildConfig and updateNotice encode the personalized-ads
 * flag through getData. That flag is stored in SharedPreferences.
 */
package com.solvono.rseven.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solvono.rseven.App;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTAdManagerHolder {

  private static boolean sInit;

  public static TTAdManager get() {
    return TTAdSdk.getAdManager();
  }

  public static void init(TTAdSdk.InitCallback callback){
    doInit(callback);
  }

  private static void doInit(TTAdSdk.InitCallback callback) {

    // sInit is set as soon as TTAdSdk.init is called, so any later call skips init and invokes
    // callback.success() synchronously, if a callback was given.
    if (!sInit) {
      TTAdSdk.init(App.getContext(), buildConfig(), callback);
      sInit = true;
      return;
    }

    if(null != callback){
      callback.success();
    }

  }

  private static TTAdConfig buildConfig() {
    // When vacation is VACATION_HOLIDAY, the config is built without
    // directDownloadNetworkType(). Every other value includes it.
    if(AdConfig.vacation == AdConfig.VACATION_HOLIDAY){
      return new TTAdConfig.Builder()
              .appId(AdConfig.getAdAppId())
              .data(getData(getNoticeState()))
              .useTextureView(true)
              .debug(false)
              .allowShowNotify(true)
              .supportMultiProcess(false)
              .build();
    }
    return new TTAdConfig.Builder()
            .appId(AdConfig.getAdAppId())
            .directDownloadNetworkType()
            .data(getData(getNoticeState()))
            .useTextureView(true)
            .allowShowNotify(true)
            .debug(false)
            .supportMultiProcess(false)
            .build();
  }

  /**
   * Persists the choice under ADNotice/isOpen, then pushes a config holding only the new data
   * string. getNoticeState reads the same key and defaults to true when it was never set.
   */
  public static void updateNotice(boolean check){
    App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).edit().putBoolean("isOpen", check).apply();
    TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(getData(check)).build());
  }

  public static boolean getNoticeState(){
    return App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true);
  }

  /**
   * config中加入个性化推荐广告设置(输入1或0)
   */
  private static String getData(boolean check) {
    try {
      JSONArray gdprArray = new JSONArray();
      JSONObject gdprIsAgree = new JSONObject();
      gdprIsAgree.put("name", "personal_ads_type");
      // true maps to "1" and false to "0", e.g. true yields
      // [{"name":"personal_ads_type","value":"1"}].
      gdprIsAgree.put("value", check ? "1" : "0");
      gdprArray.put(gdprIsAgree);
      return gdprArray.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only if building the JSON threw.
    return "";
  }

}
