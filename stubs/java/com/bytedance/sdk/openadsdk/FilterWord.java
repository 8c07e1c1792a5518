/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not served by any registry; an ad service is
 * not rebuilt): one reason for hiding an ad.
 */
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
