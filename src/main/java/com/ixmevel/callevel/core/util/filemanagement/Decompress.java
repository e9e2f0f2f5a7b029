package com.ixmevel.callevel.core.util.filemanagement;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This utility class extracts the contents of a zip file into a directory.
 */
public class Decompress {
    private static final String TAG = "Decompress";
    private final String zipFile;
    private final String location;
    private final boolean shouldDeleteZip;

    /**
     * @param zipFile  Complete path of the existing zip file you want to decompress
     * @param location  Path to where you want the content of the zip file to be uncompressed
     * @param shouldDeleteZip true if you want to delete the zip file after we unzip; false otherwise
     */
    public Decompress(String zipFile, String location, boolean shouldDeleteZip) {
        this.zipFile = zipFile;
        this.location = location;
        this.shouldDeleteZip = shouldDeleteZip;

        // Creates the target folder up front so top-level entries have somewhere to land.
        _dirChecker("");
    }

    private void _dirChecker(String dir) {
        // Plain string concatenation, so location must end with a separator. For example
        // "/data/out/" + "a/" gives "/data/out/a/".
        File f = new File(location + dir);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * Extracts every entry under location. Folders are created only from directory entries, so a
     * file entry needs its parent folder to exist already. Errors are logged, not thrown.
     */
    public void unzip() {
        try (FileInputStream fin = new FileInputStream(zipFile);
             ZipInputStream zin = new ZipInputStream(fin)) {
            ZipEntry ze;
            LogUtil.d(TAG, "Starting to unzip " + zipFile);
            while ((ze = zin.getNextEntry()) != null) {

                LogUtil.d(TAG, "Unzipping " + ze.getName());

                File outFile = new File(location + ze.getName());
                // skip entries that would be written outside the target directory
                if (!outFile.getCanonicalPath().startsWith(new File(location).getCanonicalPath() + File.separator)) {
                    LogUtil.d(TAG, "Skipping entry outside target directory " + ze.getName());
                    continue;
                }
                if (ze.isDirectory()) {
                    _dirChecker(ze.getName());
                } else {
                    FileOutputStream fout = new FileOutputStream(outFile);
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        // read returns -1 at the end of the current entry, which ends the copy.
                        while ((len = zin.read(buffer)) > 0) {
                            fout.write(buffer, 0, len);
                        }
                        zin.closeEntry();
                    } finally {
                        fout.close();
                    }
                }
            }
            zin.close();
            LogUtil.d(TAG, "Completed unzipping " + zipFile);
        } catch (Exception e) {
            LogUtil.e(TAG, "Error unzipping", e);
        } finally {
            // Runs in finally, so the zip is deleted even when extraction failed part way.
            if (shouldDeleteZip) {
                LogUtil.d(TAG, "Deleting zip " + zipFile);
                new File(zipFile).delete();
            }
        }
    }
}
