/*
 * Both public methods walk the internal cache dir, and the external one only while external
 * storage is mounted. getTotalCacheSize sums file lengths recursively and formats the total in
 * binary units, and clearAllCache empties the dirs depth first.
 */
package com.lc.mingjianguser.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's caches: the cache dir and the external cache dir.
 */
public class MyDataCleanManager {

    /**
     * Total size of both caches, e.g. "0B", "12.50KB", "3.20MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getSize(context.getCacheDir());
        if (externalMounted()) {
            size += getSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (externalMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null on an I/O error, and such a dir counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes what a directory holds, keeping the directory itself.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete does not remove a directory that still holds
            // files.
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        BigDecimal value = new BigDecimal(size);
        BigDecimal k = new BigDecimal(1024);
        int i = -1;
        do {
            // Exact division is safe here: a quotient by 1024, a power of two, always ends in
            // finitely many decimals, so divide never throws.
            value = value.divide(k);
            i++;
        } while (value.compareTo(k) >= 0 && i < units.length - 1);
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}
