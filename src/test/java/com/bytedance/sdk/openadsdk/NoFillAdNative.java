package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

/** The ad SDK's loader when the network has no banner to give: the list it hands back is empty. */
public class NoFillAdNative extends TTAdNative {

    public NoFillAdNative(Context context) {
        super(context);
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onNativeExpressAdLoad(Collections.emptyList());
    }
}
