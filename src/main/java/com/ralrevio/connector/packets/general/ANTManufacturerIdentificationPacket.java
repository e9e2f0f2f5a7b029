/*
 * Holds the three identification values from the ANT+ common manufacturer page. They are set once
 * in the constructor and exposed through getters and a compact toString.
 */
package com.ralrevio.connector.packets.general;

import com.ralrevio.connector.conn.devices.ant.ANTPlusManufacturer;
import com.ralrevio.connector.packets.Packet;

/**
 * The ANT+ common manufacturer identification: hardware revision, manufacturer and model number.
 */
public class ANTManufacturerIdentificationPacket extends Packet {

    private final int mHardwareRevision;
    /**
     * Stored as given; nothing here rejects null, and toString prints it after the man= label.
     */
    private final ANTPlusManufacturer mAntPlusManufacturer;
    private final int mModelNumber;

    public ANTManufacturerIdentificationPacket(int hardwareRevision, ANTPlusManufacturer antPlusManufacturer, int modelNumber) {
        // Uses the Packet constructor without a time, unlike the measurement packets that pass
        // timeMs.
        super(Type.ANTManufacturerIdentificationPacket);
        mHardwareRevision = hardwareRevision;
        mAntPlusManufacturer = antPlusManufacturer;
        mModelNumber = modelNumber;
    }

    public int getHardwareRevision() {
        return mHardwareRevision;
    }

    public ANTPlusManufacturer getAntPlusManufacturer() {
        return mAntPlusManufacturer;
    }

    public int getModelNumber() {
        return mModelNumber;
    }

    @Override
    public String toString() {
        return "ANTManufacturerIdentificationPacket [hw=" + mHardwareRevision + " man=" + mAntPlusManufacturer
                + " model=" + mModelNumber + "]";
    }
}
