/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not served by any registry; an ad service is
 * not rebuilt): a banner or feed ad. render() makes a plain view of the
 * asked size; tapping it opens the dislike dialog when one is set.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(android.view.View view, int type);

        void onAdShow(android.view.View view, int type);

        void onRenderFail(android.view.View view, String msg, int code);

        void onRenderSuccess(android.view.View view, float width, float height);
    }

    /**
     * The body is empty in this stub, so banners never rotate; the SDK uses this interval to cycle
     * carousel banners.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("重复出现"), new FilterWord("内容质量差")),
                new PersonalizationPrompt("个性化推荐"));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void render() {
        TextView view = new TextView(context);
        view.setText("广告  ✕");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x5C, 0x6B, 0xC0));
        float heightDp = slot.expressHeight > 0 ? slot.expressHeight : slot.expressWidth * 0.3f;
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 1);
            }
            if (dislikeDialog != null) {
                dislikeDialog.show();
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, slot.expressWidth, heightDp);
                listener.onAdShow(view, 1);
            }
        });
    }
}
