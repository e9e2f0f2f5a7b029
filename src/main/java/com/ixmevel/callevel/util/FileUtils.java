/*
 * Creates a directory, with any missing parents, when the path does not yet exist, and logs
 * whether mkdirs succeeded.
 */
package com.ixmevel.callevel.util;

import android.util.Log;

import java.io.File;

public class FileUtils {
    private static final String TAG = FileUtils.class.getCanonicalName();

    public static void createNewDirectory(String path) {
        File directory = new File(path);

        if (!directory.exists()) {
            Log.d(TAG,"Making directory " + directory.getPath() + ": " + directory.mkdirs());
        }
    }
}
