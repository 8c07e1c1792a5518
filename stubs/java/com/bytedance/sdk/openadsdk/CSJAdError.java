/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not served by any registry; an ad service is
 * not rebuilt): why a splash ad failed.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CSJAdError(" + code + ", " + msg + ")";
    }
}
