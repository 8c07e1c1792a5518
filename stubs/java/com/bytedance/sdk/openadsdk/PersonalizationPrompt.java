/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not served by any registry; an ad service is
 * not rebuilt): the entry that leads to the personalisation setting.
 */
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
    private final String name;

    public PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
