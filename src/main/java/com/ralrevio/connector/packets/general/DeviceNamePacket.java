/*
 * Holds the device name, read as UTF-8 from the characteristic value.
 */
package com.ralrevio.connector.packets.general;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * The Device Name characteristic.
 */
public class DeviceNamePacket extends Packet {

    private final String mDeviceName;

    public DeviceNamePacket(Decoder decoder) {
        super(Type.DeviceNamePacket);
        // Trimming removes padding and whitespace at both ends, so an all-blank name becomes an
        // empty string.
        mDeviceName = decoder.utf8().trim();
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    @Override
    public String toString() {
        return "DeviceNamePacket [" + mDeviceName + "]";
    }
}
