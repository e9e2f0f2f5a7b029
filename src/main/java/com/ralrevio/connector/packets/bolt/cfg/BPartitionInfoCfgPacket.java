/*
 * Decodes a storage partition info response: a partition code byte followed by free and total
 * space as four-byte values. The partition code is checked first, so an unknown code returns null
 * without reading the sizes. A decoding exception is also logged and turned into null.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.packets.Packet;

public class BPartitionInfoCfgPacket extends BCfgPacket {
    private static final Logger L = new Logger("BStorageInfoCfgPacket");

    private final BoltCfg.BPartitionInfoCfg mPartition;
    private final long mTotalSpaceBytes;
    private final long mFreeSpaceBytes;

    private BPartitionInfoCfgPacket(BoltCfg.BPartitionInfoCfg partition, long totalSpaceBytes, long freeSpaceBytes) {
        super(Packet.Type.BPartitionInfoCfgPacket);
        mPartition = partition;
        mTotalSpaceBytes = totalSpaceBytes;
        mFreeSpaceBytes = freeSpaceBytes;
    }

    public BoltCfg.BPartitionInfoCfg getPartition() {
        return mPartition;
    }

    public long getTotalSpaceBytes() {
        return mTotalSpaceBytes;
    }

    public long getFreeSpaceBytes() {
        return mFreeSpaceBytes;
    }

    @Override
    public String toString() {
        // Sizes are shown in decimal megabytes using integer division, so 1,500,000 bytes prints
        // as 1.
        return "BPartitionInfoCfgPacket [" + mPartition + " totalMb=" + mTotalSpaceBytes / 1000000 + "freeMb=" + mFreeSpaceBytes / 1000000 + "]";
    }

    public static BPartitionInfoCfgPacket decodeRsp(Decoder payload) {
        try {
            final int partitionCode = payload.uint8();
            final BoltCfg.BPartitionInfoCfg partition = BoltCfg.BPartitionInfoCfg.fromCode(partitionCode);
            if (partition == null) {
                L.e("decodeRsp invalid partitionCode", partitionCode);
                return null;
            }

            // Free space comes before total space on the wire, while the constructor takes total
            // first; swapping these two reads would silently exchange the values.
            final long freeSpaceBytes = payload.uint32();
            final long totalSpaceBytes = payload.uint32();

            return new BPartitionInfoCfgPacket(partition, totalSpaceBytes, freeSpaceBytes);
        } catch (Exception e) {
            L.e("decodeReqRsp Exception", e);
            e.printStackTrace();
            return null;
        }
    }
}
