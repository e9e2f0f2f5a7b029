/*
 * Immutable description of one file move: a transfer type plus a local and a remote File, built
 * only through static factories. Pull variants derive the local file from a destination folder and
 * the remote name, while push variants take both files as given. equals and hashCode use all three
 * fields, so equal transfers also hash alike.
 */
package com.ralrevio.connector.capabilities.bolt;

import java.io.File;

public class BoltFileTransfer {

    public enum BoltFileTransferType {
        PULL,       // Download file from bolt
        PULL_DELTA, // Download delta from bolt
        PUSH,       // Upload local file to bolt
        PUSH_DELTA, // Upload delta to bolt
        TWO_WAY_MD5,
        DELETE,     // Delete remote path from bolt
    }

    private final BoltFileTransferType mType;
    
    private final File mLocalFile;
    
    private final File mRemoteFile;
    
    private BoltFileTransfer(BoltFileTransferType type, File localFile, File remoteFile) {
        this.mType = type;
        this.mLocalFile = localFile;
        this.mRemoteFile = remoteFile;
    }
    
    /**
     * With remote "/logs/ride.fit" and local folder "/data/in", the local file becomes
     * "/data/in/ride.fit"; only the remote name is kept, not its folders.
     */
    public static BoltFileTransfer pull(File remoteFile, File localFolder) {
        File localFile = new File(localFolder, remoteFile.getName());
        return new BoltFileTransfer(BoltFileTransferType.PULL, localFile, remoteFile);
    }

    public static BoltFileTransfer pullDelta(File remoteFile, File localFolder) {
        File localFile = new File(localFolder, remoteFile.getName());
        return new BoltFileTransfer(BoltFileTransferType.PULL_DELTA, localFile, remoteFile);
    }

    /**
     * Unlike pull, the caller gives the full local path as well as the remote path.
     */
    public static BoltFileTransfer push(File localFile, File remoteFile) {
        return new BoltFileTransfer(BoltFileTransferType.PUSH, localFile, remoteFile);
    }
    
    public static BoltFileTransfer pushDelta(File localFile, File remoteFile) {
        return new BoltFileTransfer(BoltFileTransferType.PUSH_DELTA, localFile, remoteFile);
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BoltFileTransfer that = (BoltFileTransfer) o;

        if (mType != that.mType) return false;
        // A null local file equals only another null local file.
        if (mLocalFile != null ? !mLocalFile.equals(that.mLocalFile) : that.mLocalFile != null)
            return false;
        return mRemoteFile.equals(that.mRemoteFile);
    }
    
    public File getLocalFile() {
        return mLocalFile;
    }

    /**
     * Reports 0 when there is no local file, when it is missing, or when it is a directory.
     */
    public long getLocalFileSize() {
        File localFile = getLocalFile();
        return (localFile != null && localFile.isFile()) ? localFile.length() : 0;
    }
    
    public String getRemotePath() {
        return mRemoteFile.getPath();
    }

    public BoltFileTransferType getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        // Mirrors equals field by field with the usual 31 multiplier, hashing a null local file as
        // 0.
        int result = mType.hashCode();
        result = 31 * result + (mLocalFile != null ? mLocalFile.hashCode() : 0);
        result = 31 * result + mRemoteFile.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "BoltFileTransfer [" +mType+ " local=" +mLocalFile+ " remote=" +mRemoteFile+ "]";
    }
}
