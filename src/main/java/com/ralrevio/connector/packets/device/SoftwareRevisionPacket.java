/*
 * Holds the device's software revision text, read as UTF-8 from the characteristic value.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * The Software Revision String characteristic.
 */
public class SoftwareRevisionPacket extends Packet {

    private final String mSoftwareRevision;

    public SoftwareRevisionPacket(Decoder decoder) {
        super(Type.SoftwareRevisionPacket);
        // trim drops leading and trailing whitespace and control characters, such as padding NULs,
        // so comparisons see only the text.
        mSoftwareRevision = decoder.utf8().trim();
    }

    public String getSoftwareRevision() {
        return mSoftwareRevision;
    }

    @Override
    public String toString() {
        return "SoftwareRevisionPacket [" + mSoftwareRevision + "]";
    }
}
