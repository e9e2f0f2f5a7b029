/*
 * Holds a hardware revision as text. The int and decoder constructors convert their input and pass
 * it to the String constructor, and the decoder path trims whitespace first.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class HardwareRevisionPacket extends Packet {

    private final String mHardwareRevision;

    public HardwareRevisionPacket(String hardwareRevision) {
        super(Type.HardwareRevisionPacket);
        mHardwareRevision = hardwareRevision;
    }

    /**
     * Stored as decimal text, so 3 reads back as "3".
     */
    public HardwareRevisionPacket(int hardwareRevision) {
        this(String.valueOf(hardwareRevision));
    }

    public HardwareRevisionPacket(Decoder decoder) {
        this(decoder.utf8().trim());
    }

    public String getHardwareRevision() {
        return mHardwareRevision;
    }

    @Override
    public String toString() {
        return "HardwareRevisionPacket [" + mHardwareRevision + "]";
    }
}
