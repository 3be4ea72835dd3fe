/*
 * Resolves the app's storage directories. It prefers a genius folder on external storage when that
 * storage is mounted and falls back to the app's internal files directory. getPictureDirectory
 * builds on getStoragePath, and each method tries to create its directory before returning the
 * path.
 */
package com.nortatia.upup.util;

import com.nortatia.upup.GeniusApplication;

import java.io.File;

/**
 * 文件路径
 */
public class FilePaths {
    /**
     * 存储路径
     *
     * @return 文件路径
     */
    public static String getStoragePath() {
        String path;
        if (StorageUtils.isExternalStorageMounted()) {
            path = StorageUtils.getExternalStoragePath() + File.separator
                    + "genius" + File.separator;
            File file = new File(path);
            // A failed mkdirs is ignored, so the returned path may not exist yet.
            if (!file.exists() && !file.mkdirs()) {
            }
        } else {
            path = GeniusApplication.appContext.getFilesDir().getPath() + File.separator;
            File file = new File(path + File.separator);
            if (!file.exists() && !file.mkdirs()) {
            }
        }
        return path;
    }

    public static String getPictureDirectory() {
        // getStoragePath ends with a separator in both branches, so this gives a picture folder
        // path with no trailing separator.
        String path = getStoragePath() + "picture";
        File file = new File(path);
        if (!file.exists() && !file.mkdirs()) {
        }
        return path;
    }

    public static String getInternalFilesPath() {
        // Unlike getStoragePath, this path has no trailing separator.
        String path = GeniusApplication.appContext.getFilesDir().getPath();
        File file = new File(path + File.separator);
        if (!file.exists() && !file.mkdirs()) {
        }
        return path;
    }
}
