/*
 * Decodes a tile pack status response into a packet that wraps a BMapTilePackStatus built from the
 * decoded fields. Fields are read in wire order: a four-byte id, a state byte, a flags byte and a
 * progress byte. The state code is resolved only after all bytes are read, and an unknown code or
 * a decoding exception is logged and yields null.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.packets.Packet;

public class BMapStatusCfgPacket extends BCfgPacket {
    private static final Logger L = new Logger("BMapStatusCfgPacket");

    private final BoltCfg.BMapTilePackStatus mStatus;

    protected BMapStatusCfgPacket(long tilePackId, BoltCfg.BMapTilePackState state, int progressPercent, byte statusFlags) {
        super(Packet.Type.BMapStatusCfgPacket);
        mStatus = new BoltCfg.BMapTilePackStatus(tilePackId, state, progressPercent, statusFlags);
    }

    public BoltCfg.BMapTilePackStatus getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        return "BMapStatusCfgPacket [" + mStatus + "]";
    }

    public static BMapStatusCfgPacket decodeRsp(Decoder payload) {
        try {
            final long tilePackId = payload.uint32();
            final int stateCode = payload.uint8();
            // Narrowed to a signed byte, so a flags value such as 0xC0 (192) is stored as -64 with
            // the same bit pattern.
            final byte statusFlags = (byte) payload.uint8();
            // Progress is read after the flags, yet the constructor takes progress before flags,
            // so the argument order differs from the wire order.
            final int progressPercent = payload.uint8();

            final BoltCfg.BMapTilePackState state = BoltCfg.BMapTilePackState.fromCode(stateCode);
            if (state == null) {
                L.e("decodeRsp failed to decode stateCode", stateCode);
                return null;
            }

            return new BMapStatusCfgPacket(tilePackId, state, progressPercent, statusFlags);
        } catch (Exception e) {
            L.e("decodeRsp Exception", e);
            e.printStackTrace();
            return null;
        }
    }
}
