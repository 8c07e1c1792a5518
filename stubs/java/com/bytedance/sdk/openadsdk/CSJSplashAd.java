/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not served by any registry; an ad service is
 * not rebuilt): a splash ad: a plain view in the container that closes
 * itself after three seconds, or at once when tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class CSJSplashAd {
    private static final long SHOW_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private boolean closed;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("开屏广告\n点击跳过");
        view.setGravity(Gravity.CENTER);
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x5C, 0x6B, 0xC0));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
            close(2);
        });
        container.removeAllViews();
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        handler.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        handler.postDelayed(() -> close(1), SHOW_MILLIS);
    }

    private void close(int closeType) {
        if (!closed && listener != null) {
            closed = true;
            listener.onSplashAdClose(this, closeType);
        }
    }
}
