/*
 * Empties the app's internal cache folder by deleting its contents depth first, leaving the folder
 * itself.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.content.Context;

import java.io.File;

/** Cache cleaning. */
public class FileCacheUtils {
    /** Deletes everything under the app's internal cache folder. */
    public static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // A folder is emptied before its own delete, since File.delete fails on a folder that
            // is not empty.
            if (f.isDirectory()) deleteChildren(f);
            f.delete();
        }
    }
}
