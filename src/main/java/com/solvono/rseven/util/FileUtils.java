package com.solvono.rseven.util;

import java.io.File;

public class FileUtils {

    /**
     * Makes the folder and any missing parents. Returns whether the folder exists afterwards.
     */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }
}
