/*
 * Replacement for the media picker library com.quexin.pickmedialib (not served by any registry):
 * what the picker hands back. isPicker is false when nothing was picked.
 */
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickerMediaResult {
    private final ArrayList<MediaModel> resultData;

    public PickerMediaResult(ArrayList<MediaModel> resultData) {
        this.resultData = resultData;
    }

    public boolean isPicker() {
        return !resultData.isEmpty();
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
