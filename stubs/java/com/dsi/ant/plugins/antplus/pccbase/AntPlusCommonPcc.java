/*
 * Subscribing only stores the receiver in a protected field, while the plugin library also
 * registers it with its plugin service so that events arrive.
 */
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestStatus;

import java.math.BigDecimal;
import java.util.EnumSet;

/**
 * Stand-in for the ANT+ plugin library's connections that carry the common pages (the library
 * is not served). It keeps the receivers the app subscribes.
 */
public abstract class AntPlusCommonPcc extends AntPluginPcc {

    public interface IBatteryStatusReceiver {
        void onNewBatteryStatus(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, long cumulativeOperatingTime,
                BigDecimal batteryVoltage, BatteryStatus batteryStatus, int cumulativeOperatingTimeResolution,
                int numberOfBatteries, int batteryIdentifier);
    }

    public interface IManufacturerIdentificationReceiver {
        void onNewManufacturerIdentification(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, int hardwareRevision,
                int manufacturerID, int modelNumber);
    }

    public interface IManufacturerSpecificDataReceiver {
        void onNewManufacturerSpecificData(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, byte[] rawDataBytes);
    }

    public interface IProductInformationReceiver {
        void onNewProductInformation(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, int mainSoftwareRevision,
                int supplementalSoftwareRevision, long serialNumber);
    }

    public interface IRequestFinishedReceiver {
        void onNewRequestFinished(RequestStatus requestStatus);
    }

    public interface IRssiReceiver {
        void onRssiData(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, int rssi);
    }

    protected IBatteryStatusReceiver mBatteryStatusReceiver;
    protected IManufacturerIdentificationReceiver mManufacturerIdentificationReceiver;
    protected IManufacturerSpecificDataReceiver mManufacturerSpecificDataReceiver;
    protected IProductInformationReceiver mProductInformationReceiver;
    protected IRssiReceiver mRssiReceiver;

    public void subscribeBatteryStatusEvent(IBatteryStatusReceiver receiver) {
        mBatteryStatusReceiver = receiver;
    }

    public void subscribeManufacturerIdentificationEvent(IManufacturerIdentificationReceiver receiver) {
        mManufacturerIdentificationReceiver = receiver;
    }

    public void subscribeManufacturerSpecificDataEvent(IManufacturerSpecificDataReceiver receiver) {
        mManufacturerSpecificDataReceiver = receiver;
    }

    public void subscribeProductInformationEvent(IProductInformationReceiver receiver) {
        mProductInformationReceiver = receiver;
    }

    /**
     * This always returns true, while the plugin library returns false when the installed plugin
     * service does not support RSSI events.
     */
    public boolean subscribeRssiEvent(IRssiReceiver receiver) {
        mRssiReceiver = receiver;
        return true;
    }
}
