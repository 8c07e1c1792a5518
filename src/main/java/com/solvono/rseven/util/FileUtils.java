package com.solvono.rseven.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.solvono.rseven.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Makes the folder and any missing parents. Returns whether the folder exists afterwards.
     */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Saves the picture as a new JPEG with the app's pictures and says where. False when it could
     * not be written.
     */
    public static boolean saveImage(Context context, Bitmap picture) {
        File file = new File(App.getContext().getImgPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            Toast.makeText(context, "已保存到 " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            return true;
        } catch (IOException e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
