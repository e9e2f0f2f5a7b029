/*
 * Packs a list of local files into one zip archive by copying each file's bytes into its own entry
 * in 2048-byte chunks. Entries take only the name after each path's last slash, so the archive has
 * no folders. Streams close through try-with-resources, and the first failure stops any further
 * files from being added.
 */
package com.ixmevel.callevel.core.util.filemanagement;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This utility class packs multiple files into a single zip file.
 */
public class Compress {
    private static final String TAG = "Compress";

    private final String[] _files;
    private final String _zipFile;
    
    /**
     * @param files  Array of all the files (as local paths) you want to zip
     * @param zipFile  Complete path to the resulting zip file
     */
    public Compress(String[] files, String zipFile) {
        _files = files;
        _zipFile = zipFile;
    }

    private static final int BUFFER = 2048;

    public void zip() {
        try {
            try (FileOutputStream dest = new FileOutputStream(_zipFile);
                    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                            dest))
                    ) {
                byte data[] = new byte[BUFFER];

                for (String path: _files) {
                    LogUtil.v(TAG, "Adding: " + path);
                    try (
                        FileInputStream fi = new FileInputStream(path);
                        BufferedInputStream origin = new BufferedInputStream(fi, BUFFER)
                    ) {
                        // For example, "/data/logs/a.txt" becomes "a.txt", and a path with no
                        // slash keeps its full text because -1 + 1 is 0.
                        ZipEntry entry = new ZipEntry(path.substring(path.lastIndexOf("/") + 1));
                        out.putNextEntry(entry);
                        int count;
                        // The final read can fill only part of the buffer, so exactly count bytes
                        // are written.
                        while ((count = origin.read(data, 0, BUFFER)) != -1) {
                            out.write(data, 0, count);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
