/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not served by any registry; an ad service is
 * not rebuilt): the SDK's settings. Only the app id and the data are kept.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    String data;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
