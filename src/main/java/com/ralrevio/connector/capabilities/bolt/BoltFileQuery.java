/*
 * Describes a local file search: a base folder, a depth limit, file and folder inclusion flags,
 * MD5 and zip output options, and optional name and modification-time filters. querySync walks the
 * base folder through FileHelper and tests each visited entry with matches. Each hit becomes a
 * BoltFileInfo, with an MD5 computed only when returnMd5 is set. copy reuses the same settings
 * under a different base folder.
 */
package com.ralrevio.connector.capabilities.bolt;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.io.FileHelper;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.bolt.file.BFileGetInfosCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoltFileQuery {
    
    /**
     * Shared with BoltFileQueryTask, which logs through it.
     */
    static final Logger L = new Logger("BoltFileQuery");
    
    private final String baseFolderPath;
    /**
     * Depth limit handed to FileHelper.listFilesRecursive; starts at 1.
     */
    private int maxDepth = 1;
    private final boolean includeFiles;
    private final boolean includeFolders;
    private boolean returnZipped;
    private boolean returnMd5;
    // filters
    private String nameMatch;
    private String nameContains;
    private String nameRegex;
    private TimeInstant updatedAfter;

    public BoltFileQuery(String baseFolderPath, boolean includeFiles, boolean includeFolders) {
        this.baseFolderPath = baseFolderPath;
        this.includeFiles = includeFiles;
        this.includeFolders = includeFolders;
    }
    
    public interface QueryCallback {
        
        void onComplete(List<BoltFile.BoltFileInfo> infos);
    }

    /**
     * Copies every setting except the base path, which the caller supplies.
     */
    public BoltFileQuery copy(String newBaseFolderPath) {
        BoltFileQuery query = new BoltFileQuery(newBaseFolderPath, includeFiles, includeFolders);
        query.maxDepth = maxDepth;
        query.nameMatch = nameMatch;
        query.nameContains = nameContains;
        query.nameRegex = nameRegex;
        query.returnMd5 = returnMd5;
        query.returnZipped = returnZipped;
        query.updatedAfter = updatedAfter;
        return query;
    }

    public String getBaseFolderPath() {
        return baseFolderPath;
    }

    public int getMaxDepth() {
        return maxDepth;
    }

    public String getNameContains() {
        return nameContains;
    }

    public String getNameMatch() {
        return nameMatch;
    }

    public String getNameRegex() {
        return nameRegex;
    }

    public TimeInstant getUpdatedAfter() {
        return updatedAfter;
    }

    public boolean isIncludeFiles() {
        return includeFiles;
    }

    public boolean isIncludeFolders() {
        return includeFolders;
    }

    public boolean isReturnMd5() {
        return returnMd5;
    }

    public boolean isReturnZipped() {
        return returnZipped;
    }

    /**
     * Rejects missing entries first, then entries of an excluded kind, then applies each non-null
     * filter in turn. Name filters test only the last name component, so with nameMatch "a.fit"
     * the path "/x/a.fit" matches. An entry whose modification time equals updatedAfter in
     * milliseconds still passes, since only strictly earlier times are rejected.
     */
    public boolean matches(File file) {
        if (!file.exists()) return false;
        if (!includeFolders && file.isDirectory()) return false;  
        if (!includeFiles && file.isFile()) return false;
        
        String path = file.getName();
        
        if (nameMatch != null && !path.equals(nameMatch)) return false;
        if (nameContains != null && !path.contains(nameContains)) return false;
        if (nameRegex != null && !path.matches(nameRegex)) return false;
        if (updatedAfter != null && file.lastModified() < updatedAfter.asMs()) return false;
        
        return true;
    }
    
    /**
     * Blocks until the query completes.
     * 
     * @return The files found (in the same thread).
     */
    public List<BoltFile.BoltFileInfo> querySync() {
        // Returned empty, not null, when the base path is missing or not a directory; that case is
        // only logged.
        final List<BoltFile.BoltFileInfo> boltFileInfos = new ArrayList<>();
        
        File baseFolder = new File(baseFolderPath);
        if (baseFolder.isDirectory()) {
            FileHelper.listFilesRecursive(baseFolder, maxDepth, 
                    new FileHelper.ListFilesRecursiveListener() {
                
                @Override
                public void onDir(File dir) {
                    // Folders and files go through the same matches test, so includeFiles and
                    // includeFolders decide which of these two callbacks can add entries.
                    if (matches(dir)) boltFileInfos.add(BFileGetInfosCodec.BoltFileInfoImplem.fromFile(dir, returnMd5) );
                }
                
                @Override
                public void onFile(File file) {
                    if (matches(file)) boltFileInfos.add(BFileGetInfosCodec.BoltFileInfoImplem.fromFile(file, returnMd5) );
                }
            });
        } else {
            L.e("querySync baseFolderPath is not a folder", baseFolderPath);
        }
        return boltFileInfos;
    }
    
    @Override
    public String toString() {
        return "BoltFileQuery" +
                " [ base=" +baseFolderPath+
                (includeFiles ? " files" : " no-files") +
                (includeFolders ? " folders" : " no-folders") +
                (returnMd5 ? " md5" : " no-md5") +
                (returnZipped ? " zip" : " no-zip") +
                " depth=" +maxDepth+
                " match=" +nameMatch+
                " contains=" +nameContains+
                " regex=" +nameRegex+
                ']';
    }
}
