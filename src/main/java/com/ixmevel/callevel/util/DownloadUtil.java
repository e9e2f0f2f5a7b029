package com.ixmevel.callevel.util;

import android.content.Context;
import android.net.Uri;

import com.ixmevel.callevel.core.util.filemanagement.FileManagerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.model.FileDownloadFormat;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadUtil {
    private static final String TAG =
            DownloadUtil.class.getName();

    /**
     * True when downloads (the audio cues) go to external storage: the stored audio cue location.
     */
    public static boolean usesExternalDownloadDir(Context context) {
        return RKPreferenceManager.getInstance(context).getAudioCueLocation();
    }

    /**
     * The download directory, with a trailing separator so a file name can be appended.
     */
    public static Uri getFileDownloadLocation(Context context) {
        return Uri.parse(FileManagerFactory.getInstance(context).getPathForFilename("") + File.separator);
    }

    /** The absolute path of a folder (or file) under the download directory, e.g. "runningClass/42/audioCues/". */
    public static String getAbsoluteFileDownloadPath(Context context, String relativePath) {
        return getFileDownloadLocation(context).getPath() + File.separator + relativePath;
    }

    /** Deletes the file or folder (with all it holds) on a background thread. */
    public static void deleteFileAsync(final String path) {
        new Thread(() -> deleteRecursively(new File(path)), "DownloadUtil.delete").start();
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            LogUtil.w(TAG, "Could not delete " + file.getAbsolutePath());
        }
    }

    /**
     * Downloads each file from its remote url into the folder (made when missing), named by its file
     * name and extension, on a background thread; a file that fails is logged and skipped.
     */
    public static void downloadFilesAsync(final String directory, final java.util.List<? extends FileDownloadFormat> files) {
        new Thread(() -> {
            File folder = new File(directory);
            if (!folder.exists() && !folder.mkdirs()) {
                LogUtil.w(TAG, "Could not create " + directory);
                return;
            }
            for (FileDownloadFormat file : files) {
                File target = new File(folder, file.getFileName() + file.getFileExtension());
                try (InputStream in = new java.net.URL(file.getRemoteUrl()).openStream();
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    LogUtil.w(TAG, "Could not download " + file.getRemoteUrl() + ": " + e.getMessage());
                    if (target.exists() && !target.delete()) {
                        LogUtil.w(TAG, "Could not delete " + target.getAbsolutePath());
                    }
                }
            }
        }, "DownloadUtil.download").start();
    }

    /**
     * No separator is inserted between the parts, so relativeDir must end with its own.
     */
    public static String getRelativeFilePath(String relativeDir, FileDownloadFormat format) {
        return relativeDir + format.getFileName() + format.getFileExtension();
    }

    /**
     * Download an image from the given Uri into a temporary file, and return the uri of that file.
     *
     * @return null if failed to create uri
     */
    public static String downloadTempImageAndGetUriPath(Context context, Uri imageUri) {
        // Every call writes the same tempImage.jpg, so a later call overwrites a file an earlier
        // caller may still be reading.
        InputStream is = null;
        OutputStream os = null;

        try {
            is = context.getContentResolver().openInputStream(imageUri);

            byte[] data = new byte[8192];

            //the temporary file lives in the external cache dir
            File imageCacheDir = new File(context.getExternalCacheDir(), "tempImage.jpg");
            os = new FileOutputStream(imageCacheDir);

            //copy data from the inputstream to outputstream
            int count = -1;
            while ((count = is.read(data)) != -1) {
                // Only the first count bytes are valid, because the last read usually fills the
                // buffer partially.
                os.write(data, 0, count);
            }

            os.flush();

            //get the Url of the saved file.
            String path = imageCacheDir.toURI().toString();

            // The value is a file: URI string, not a plain path. The finally block closes both
            // streams before the caller receives it.
            return path;
        } catch (IOException e) {
            // Read and write failures are logged and end in the null return below.
            LogUtil.e(TAG, e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
                LogUtil.e(TAG, ignored.getMessage());
            }
        }

        return null;
    }
}
