/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not served by any registry; an ad service is
 * not rebuilt): start-up. Init always succeeds; callbacks come on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static boolean initSuccess;
    private static TTAdConfig config;
    private static TTAdManager manager;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = true;
            if (callback != null) {
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }

    /** Takes the new personalisation data into the running config. */
    public static void updateAdConfig(TTAdConfig update) {
        if (config == null) {
            config = update;
        } else {
            config.data = update.data;
        }
    }
}
