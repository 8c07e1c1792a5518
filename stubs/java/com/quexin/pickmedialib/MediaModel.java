/*
 * Replacement for the media picker library com.quexin.pickmedialib (not served by any registry):
 * one picked item, as a readable file path.
 */
package com.quexin.pickmedialib;

public class MediaModel {
    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
