/*
 * Static queries about device storage: whether external storage is mounted, its path, the free
 * space on it or on the partition that holds a given path, and the system root directory. Free
 * space is computed from StatFs block counts, with four blocks subtracted.
 */
package com.nortatia.upup.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 文件相关工具类
 */
public class StorageUtils {
    /**
     * Throwing here also stops instantiation through reflection.
     */
    private StorageUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 判断SD卡是否被挂载
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡路径
     */
    public static String getExternalStoragePath() {
        File sdDir = Environment.getExternalStorageDirectory();
        return sdDir.getAbsolutePath() + File.separator;
    }

    /**
     * 获取SD卡的剩余可用空间大小
     */
    public static long getExternalAvailableSize() {
        long size = 0;
        if (isExternalStorageMounted()) {
            StatFs stat = new StatFs(getExternalStoragePath());
            // Four blocks are subtracted before multiplying. For example, 1000 available blocks of
            // 4096 bytes give 996 × 4096 = 4,079,616 bytes. Fewer than four free blocks give a
            // negative size, and unmounted storage gives 0.
            long blockCount = stat.getAvailableBlocks() - 4;
            size = stat.getBlockSize() * blockCount;
        }
        return size;
    }

    public static long getAvailableSizeForPath(String path) {
        // This is a plain string prefix test against the external path, which ends with a
        // separator; any other path is measured on the data directory.
        boolean external = path.startsWith(getExternalStoragePath());
        String rootPath = external ? getExternalStoragePath() : Environment
                .getDataDirectory().getAbsolutePath();
        StatFs stat = new StatFs(rootPath);
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getAvailableBlocks() - 4;
        return blockCount * blockSize;
    }

    public static String getRootPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }
}
