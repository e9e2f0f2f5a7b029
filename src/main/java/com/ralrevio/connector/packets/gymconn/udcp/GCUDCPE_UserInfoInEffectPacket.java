package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * The user-info-in-effect event of the user data control point: the bytes after its event code, as
 * received. Their format appears nowhere in the tree and nothing reads them, so they are not decoded.
 */
public class GCUDCPE_UserInfoInEffectPacket extends GCUDCPE_Packet {

    private final byte[] mData;

    public GCUDCPE_UserInfoInEffectPacket(Decoder decoder) {
        super(Type.GCUDCPE_UserInfoInEffectPacket);
        mData = decoder.copyRemaining();
    }
}
