/*
 * Application subclass that stores itself and a main-looper Handler in static fields and sets up
 * app-wide libraries. onCreate starts swipe-back, the HTTP helper, LitePal, the permission
 * library's scoped-storage mode and the UMConfigure pre-init. attachBaseContext installs MultiDex
 * before any of that runs. The other methods build cache and public media folder paths, creating
 * most folders before they return them.
 */
package com.solvono.rseven;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.solvono.rseven.ad.AdConfig;
import com.solvono.rseven.util.FileUtils;
import com.solvono.rseven.util.RxHttpManager;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Bound to the main looper, so code on other threads can post UI work here once onCreate has
     * run.
     */
    public static Handler handler;
    /**
     * Assigned in onCreate, so getContext returns null until the Application has been created.
     */
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        handler = new Handler(context.getMainLooper());
        //侧滑返回
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        LitePal.initialize(this);
        // Sets the permission library to scoped-storage mode before any permission request is
        // made.
        XXPermissions.setScopedStorage(true);
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex before onCreate, so classes in secondary dex files can load when the
        // initialisers there run.
        MultiDex.install(this);
    }

    /**
     * 获取缓存路径，外存不可用时使用内部缓存
     */
    public String getCachePath() {
        File cacheFile = getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and the exists
        // check also falls back to the internal cache when that folder is missing.
        if (cacheFile == null || !cacheFile.exists()) {
            cacheFile = getCacheDir();
        }
        return cacheFile.getAbsolutePath();
    }

    public String getCacheTempPath() {
        // Creates the temp folder on first use; the mkdirs result is only printed, so the path is
        // returned either way.
        File tempFile = new File(getCachePath() + "/temp");
        if (!tempFile.exists()) {
            boolean mkdirs = tempFile.mkdirs();
            System.out.println("getCacheTempPath: " + mkdirs);
        } else if (tempFile.isFile()) {
            boolean mkdirs = tempFile.mkdirs();
            System.out.println("getCacheTempPath: " + mkdirs);
        }
        return tempFile.getAbsolutePath();
    }

    /**
     * 获取数据库的缓存文件路径
     */
    public String getDatabasePath() {
        // Only builds the path string; unlike the media helpers, it does not create the folder.
        return getCachePath() + "/databases";
    }

    /**
     * 获取相册路径
     */
    public String getImgPath() {
        // Pictures/<app name> under public storage, created before it is returned; getImgScanPath
        // nests a scan folder inside this one.
        String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +
            "/" + getText(R.string.app_name);
        FileUtils.createFolder(imgPath);
        return imgPath;
    }

    /**
     * 获取扫描图片目录
     */
    public String getImgScanPath() {
        String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" +
            getText(R.string.app_name) + "/scan";
        FileUtils.createFolder(imgPath);
        return imgPath;
    }

    /**
     * 获取视频目录
     */
    public String getVideoPath() {
        String videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() +
            "/" + getText(R.string.app_name);
        FileUtils.createFolder(videoPath);
        return videoPath;
    }

    /**
     * 获取录音目录
     */
    public String getAudioPath() {
        String audioPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() +
            "/" + getText(R.string.app_name);
        FileUtils.createFolder(audioPath);
        return audioPath;
    }

    /**
     * 获取华为主题文件
     */
    public File getHuaweiThemeFile() {
        // A fixed Themes folder under the external storage root, created when absent; it returns
        // the File rather than a path string.
        File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Huawei/Themes");
        if (!tempFile.exists()) {
            boolean mkdirs = tempFile.mkdirs();
            System.out.println("getHuaweiThemeFile: " + mkdirs);
        } else if (tempFile.isFile()) {
            boolean mkdirs = tempFile.mkdirs();
            System.out.println("getHuaweiThemeFile: " + mkdirs);
        }
        return tempFile;
    }

    /**
     * 获取下载内容路径
     */
    public String getDownloadPath() {
        // Downloads/<app name>, built and created the same way as the media folders above.
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" +
            getText(R.string.app_name);
        FileUtils.createFolder(downloadPath);
        return downloadPath;
    }
}
