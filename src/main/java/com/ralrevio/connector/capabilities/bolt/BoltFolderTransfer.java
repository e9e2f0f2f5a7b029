/*
 * Holds a folder-level transfer: a transfer type, the BoltFileQuery that selects source entries,
 * and a destination folder. Its fields are exposed through getters, and toString embeds the
 * query's own description.
 */
package com.ralrevio.connector.capabilities.bolt;

import java.io.File;

public class BoltFolderTransfer {

    private BoltFileTransfer.BoltFileTransferType mTransferType;
    
    private BoltFileQuery mSrcQuery;
    
    private File mDstFolder;

    public File getDstFolder() {
        return mDstFolder;
    }

    public BoltFileQuery getSrcQuery() {
        return mSrcQuery;
    }

    public BoltFileTransfer.BoltFileTransferType getTransferType() {
        return mTransferType;
    }

    @Override
    public String toString() {
        return "BoltFolderTransfer [" +mTransferType+ " src=" +mSrcQuery+ " dst=" +mDstFolder+ "]";
    }

}
