/*
 * Replacement for the media picker library com.quexin.pickmedialib (not served by any registry):
 * only the members this app calls. Says what to pick.
 */
package com.quexin.pickmedialib;

public class PickerMediaParameter {
    String mimeType = "*/*";
    int requestCode;

    public PickerMediaParameter picture() {
        mimeType = "image/*";
        return this;
    }

    public PickerMediaParameter requestCode(int code) {
        requestCode = code;
        return this;
    }
}
