/*
 * Carries a serial number as text. A long or a decoder's trimmed UTF-8 string is converted and
 * passed to the String constructor, which stores it as given.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class SerialNumberPacket extends Packet {

    private final String mSerialNumber;

    public SerialNumberPacket(String serialNumber) {
        super(Type.SerialNumberPacket);
        mSerialNumber = serialNumber;
    }

    /**
     * A long allows serials beyond the int range, so 5000000000 reads back as "5000000000".
     */
    public SerialNumberPacket(long serialNumber) {
        this(String.valueOf(serialNumber));
    }

    public SerialNumberPacket(Decoder decoder) {
        this(decoder.utf8().trim());
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    @Override
    public String toString() {
        return "SerialNumberPacket [serialNumber=" + mSerialNumber + "]";
    }
}
