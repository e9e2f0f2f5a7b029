/*
 * Carries a manufacturer name. The decoder constructor reads a UTF-8 string, trims it and passes
 * it to the String constructor, which stores it unchanged.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ManufacturerNamePacket extends Packet {

    private final String mManufacturerName;

    /**
     * Nothing is trimmed here, so text passed in directly keeps any surrounding whitespace.
     */
    public ManufacturerNamePacket(String manufacturerName) {
        super(Type.ManufacturerNamePacket);
        mManufacturerName = manufacturerName;
    }

    public ManufacturerNamePacket(Decoder decoder) {
        this(decoder.utf8().trim());
    }

    public String getManufacturerName() {
        return mManufacturerName;
    }

    @Override
    public String toString() {
        return "ManufacturerNamePacket [manufacturerName=" + mManufacturerName + "]";
    }

}
