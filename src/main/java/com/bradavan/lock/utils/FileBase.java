/*
 * Builds the app's folder paths under the external storage root, creates those folders when asked,
 * and names new image and province cache files. The paths are static constants fixed when the
 * class loads. getInstance hands out one lazily created object, whose initDir creates the folders
 * and records in isSuccess how the last mkdir went. getProviceFileName reads back whatever the
 * province folder holds.
 */
package com.bradavan.lock.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileBase {
    public static final String ProvinceFile = "provice";
    public static final String UpLoadImgCache = "uploadimge";
    public static String SDCARD = Environment.getExternalStorageDirectory().getPath();// SD卡根目录
    public static final String AIP = "wifilock";
    /**
     * The ternary avoids a doubled separator when the root already ends with one: a root of
     * /sdcard gives /sdcard/wifilock.
     */
    public static final String publicDir = SDCARD.endsWith(File.separator) ? SDCARD + AIP : SDCARD + File.separator + AIP;
    /**
     * This photo cache sits beside publicDir with a _cache suffix, not inside it.
     */
    public static final String imageCache = SDCARD.endsWith(File.separator) ? SDCARD + AIP + "_cache" : SDCARD + File.separator + AIP + "_cache";
    public static final String provinceFileCache = SDCARD.endsWith(File.separator) ? SDCARD + AIP + File.separator + ProvinceFile : SDCARD + File.separator + AIP + File.separator + ProvinceFile;
    public static final String upLoadImgeCache = SDCARD.endsWith(File.separator) ? SDCARD + AIP + File.separator + UpLoadImgCache : SDCARD + File.separator + AIP + File.separator + UpLoadImgCache;
    private File imgCacheDir;
    private final String TAG = "FileBase";
    private static FileBase fileBase;
    private boolean isSuccess;

    private FileBase() {
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void initDir() {
        initPublic();
        initImgCache();
    }

    public String getProvinceFileCache() {
        return provinceFileCache;
    }


    public String getImageCache() {
        return upLoadImgeCache;
    }

    public String getImagetakePhoto() {
        return imageCache;
    }

    private void initPublic() {
        // publicDir is created before its two subfolders because File.mkdir makes only the last
        // path element and fails when the parent is missing.
        File file = new File(publicDir);
        if (!file.exists()) {
            LogUtils.i(TAG, file.mkdir());
        }
        // isSuccess ends up holding the result of the last mkdir tried below, and keeps its old
        // value when both subfolders already exist.
        File proFileCache = new File(provinceFileCache);
        if (!proFileCache.exists()) {
            isSuccess = proFileCache.mkdir();
            LogUtils.i(TAG, isSuccess);
        }
        File imgeCache = new File(upLoadImgeCache);
        if (!imgeCache.exists()) {
            isSuccess = imgeCache.mkdir();
            LogUtils.i(TAG, isSuccess);
        }
    }

    public void initImgCache() {
        imgCacheDir = new File(imageCache);
        if (!imgCacheDir.exists()) {
            imgCacheDir.mkdir();
        }
    }

    public String getProvinceFile() {
        // The name comes from the current time in milliseconds, so two calls in the same
        // millisecond give the same path.
        return provinceFileCache + File.separator + System.currentTimeMillis() + ".cache";
    }

    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so the name is IMG_, the date, an underscore, the time
        // to the second, then .jpg; two photos taken in the same second share a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public static FileBase getInstance() {
        if (fileBase == null) {
            synchronized (FileBase.class) {
                if (fileBase == null) {
                    fileBase = new FileBase();
                }
            }
        }
        return fileBase;
    }

    public File getCameraFile() {
        return new File(imageCache, getPhotoFileName());
    }

    public File getImage() {
        return new File(upLoadImgeCache, getPhotoFileName());
    }

    /**
     * Returns the first entry in whatever order the file system lists them. Returns "" when the
     * folder is missing, empty or cannot be listed.
     */
    public static String getProviceFileName() {
        File file = new File(provinceFileCache);
        if (file.exists()) {
            File[] childFile = file.listFiles();
            if (childFile != null && childFile.length > 0) {
                return childFile[0].getName();
            }
        }
        return "";
    }
}
