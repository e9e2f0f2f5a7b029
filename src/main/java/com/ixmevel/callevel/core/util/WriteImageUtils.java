/*
 * Writes a bitmap as a PNG file in the app's external pictures folder and returns a content URI
 * for that file from the app's file provider, or null when the file cannot be opened for writing.
 */
package com.ixmevel.callevel.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class WriteImageUtils {
    private static final String TAG = "WriteImageUtils";

    public static Uri writeToTempImageAndGetPathUri(final Context context, final Bitmap inImage, String tempFileName) {
        File imageDirectory = context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The name gets ".png" appended, so "share" becomes share.png; an existing file of that
        // name is overwritten.
        File outFile = new File(imageDirectory, tempFileName + ".png");

        OutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            // PNG is lossless, so the quality value of 100 has no effect.
            inImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return FileProvider.getUriForFile(context.getApplicationContext(), "com.ixmevel.callevel.fileprovider", outFile);
        } catch (FileNotFoundException e) {
            // Ignored; null is returned below.
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to close output stream on temp file.");
            }
        }
        // Reached only after a FileNotFoundException.
        return null;

    }
}
