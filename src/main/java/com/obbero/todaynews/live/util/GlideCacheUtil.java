/*
 * Measures Glide's default disk cache folder by summing the sizes of all files under it
 * recursively, then formats the total with two decimals in the largest unit below 1024.
 */
package com.obbero.todaynews.live.util;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.Locale;

/**
 * Size of Glide's disk cache, for the settings screen (clearing is in GlideUtils).
 */
public class GlideCacheUtil {

    /**
     * Created eagerly. It holds no state, so a single shared instance is enough.
     */
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The cache size as text, e.g. "0.00KB", "1.25MB".
     */
    public String getCacheSize(Context context) {
        // The folder Glide uses by default inside the app's internal cache directory.
        File dir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        // Example: 1,310,720 bytes is 1280 KB, which is not under 1024, so the result is 1.25MB.
        double kb = folderSize(dir) / 1024d;
        if (kb < 1024) {
            // Locale.US keeps the decimal point as '.' whatever the device language.
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }

    /**
     * A folder that does not exist is not a file, and listing it gives null, so it counts as 0
     * bytes.
     */
    private long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }
}
