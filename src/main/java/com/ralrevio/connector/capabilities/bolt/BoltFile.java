/*
 * Groups the file-exchange contract: result enums for transfers, an info record describing one
 * file, and a Listener. The Listener receives query results, per-file progress and completion, and
 * folder progress and completion, each tagged with the node's full uid.
 */
package com.ralrevio.connector.capabilities.bolt;

import android.util.SparseArray;

import com.ralrevio.common.datatypes.TimeInstant;

import java.io.File;
import java.util.Collection;

public interface BoltFile {
    
    public enum BoltFileTransferResult {
        FAILED,
        CANCELLED,
        COMMS_FAIL,
        SUCCESS,
        ALREADY_TRANSFERRED,
    }
    
    /**
     * Codes are wire values and need not follow declaration order, e.g. fromCode(1) gives
     * CANCELLED.
     */
    public enum BoltFileStopFileTransferResult {
        CANCELLED(1), 
        COMPLETE(0), 
        FILE_READ_ERROR(2);

        public static final BoltFileStopFileTransferResult[] VALUES = values();

        private static SparseArray<BoltFileStopFileTransferResult> CODE_LOOKUP = new SparseArray<>();

        static {
            for (BoltFileStopFileTransferResult value : VALUES) {
                if (CODE_LOOKUP.indexOfKey(value.code) < 0) {
                    CODE_LOOKUP.put(value.code, value);
                } else {
                    throw new AssertionError("Non unique code " + value.code);
                }
            }
        }

        /**
         * Returns null for any code absent from the table, such as 3.
         */
        public static BoltFileStopFileTransferResult fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        private final int code;

        private BoltFileStopFileTransferResult(int code) {
            this.code = code;
        }
    }

    public interface BoltFileInfo {

        public String getMd5();

        public String getPath();

        public long getSize();

        public TimeInstant getUpdateTime();

        public File getFile();
    }
    
    /**
     * Every callback carries nodeFullUid, so one listener receives events from any node and must
     * tell them apart by that id.
     */
    public interface Listener {
        
        void onFileInfos(String nodeFullUid, BoltFileQuery query, Collection<BoltFileInfo> infos);
        
        void onFileTransferComplete(String nodeFullUid, BoltFileTransfer fileTransfer, BoltFolderTransfer folderTransfer, BoltFileTransferResult result);

        void onFileTransferProgress(String nodeFullUid, BoltFileTransfer fileTransfer, BoltFolderTransfer folderTransfer, int percent);
        
        void onFolderTransferComplete(String nodeFullUid, BoltFolderTransfer folderTransfer);

        void onFolderTransferProgress(String nodeFullUid, BoltFolderTransfer folderTransfer, int folderProgress);
    }
    
}
