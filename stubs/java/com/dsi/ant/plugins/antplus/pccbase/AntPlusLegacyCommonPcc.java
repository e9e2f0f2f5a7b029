/*
 * Subscribing only stores the receiver, and subscribeRssiEvent always returns true, while the
 * plugin library returns false without service RSSI support.
 */
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.util.EnumSet;

/**
 * Stand-in for the ANT+ plugin library's connections to older device profiles (the library is
 * not served). It keeps the receivers the app subscribes.
 */
public abstract class AntPlusLegacyCommonPcc extends AntPluginPcc {

    public interface IManufacturerAndSerialReceiver {
        void onNewManufacturerAndSerial(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, int manufacturerID,
                int serialNumber);
    }

    public interface IVersionAndModelReceiver {
        void onNewVersionAndModel(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, int hardwareVersion,
                int softwareVersion, int modelNumber);
    }

    protected IManufacturerAndSerialReceiver mManufacturerAndSerialReceiver;
    protected IVersionAndModelReceiver mVersionAndModelReceiver;
    protected AntPlusCommonPcc.IRssiReceiver mRssiReceiver;

    public void subscribeManufacturerAndSerialEvent(IManufacturerAndSerialReceiver receiver) {
        mManufacturerAndSerialReceiver = receiver;
    }

    public void subscribeVersionAndModelEvent(IVersionAndModelReceiver receiver) {
        mVersionAndModelReceiver = receiver;
    }

    public boolean subscribeRssiEvent(AntPlusCommonPcc.IRssiReceiver receiver) {
        mRssiReceiver = receiver;
        return true;
    }
}
