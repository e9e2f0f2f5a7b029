package com.dsi.ant.message;

/**
 * Stand-in for the ANT radio library's channel id (the library is not served): device number,
 * device type and transmission type.
 */
public class ChannelId {

    private final int mDeviceNumber;
    private final int mDeviceType;
    private final int mTransmissionType;

    public ChannelId(int deviceNumber, int deviceType, int transmissionType) {
        mDeviceNumber = deviceNumber;
        mDeviceType = deviceType;
        mTransmissionType = transmissionType;
    }

    @Override
    public String toString() {
        return "ChannelId [" + mDeviceNumber + " " + mDeviceType + " " + mTransmissionType + "]";
    }
}
