/*
 * Replacement for the media picker library com.quexin.pickmedialib (not served by any registry):
 * an ActivityResultContract over the system's picker. The picked content is copied into the app's
 * cache, so callers get a readable file path.
 */
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    private Context context;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        this.context = context.getApplicationContext();
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, input.mimeType);
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        ArrayList<MediaModel> picked = new ArrayList<>();
        Uri uri = intent == null ? null : intent.getData();
        if (resultCode == Activity.RESULT_OK && uri != null) {
            File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                picked.add(new MediaModel(copy.getAbsolutePath()));
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        return new PickerMediaResult(picked);
    }
}
