/*
 * Subscribes to device-information events from an ANT plugin pcc and turns each event into one or
 * more packets passed to the subclass's processPacket. A modern common pcc gets
 * manufacturer-identification and product-information receivers. A legacy common pcc gets
 * manufacturer-and-serial and version-and-model receivers. Subscription is skipped for sensor
 * types without the DeviceInfo capability. Callbacks emit their packets in a fixed order, so a
 * consumer sees, for example, firmware before serial.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.device.HardwareRevisionPacket;
import com.ralrevio.connector.packets.device.ManufacturerNamePacket;
import com.ralrevio.connector.packets.device.ModelNumberPacket;
import com.ralrevio.connector.packets.device.SerialNumberPacket;
import com.ralrevio.connector.packets.general.ANTManufacturerIdentificationPacket;

import java.util.EnumSet;

/**
 * Subclasses supply the logger and the sink for every packet built from device-info events.
 */
public abstract class ANTReceiverDeviceInfo {

    protected abstract Logger L();

    protected abstract void processPacket(Packet packet);

    private ANTSensorType antSensorType;

    /**
     * Device info comes only from sensor types that have the DeviceInfo capability.
     */
    protected ANTReceiverDeviceInfo(ANTSensorType antSensorType) {
        // Kept only for the capability check in registerForDeviceInfoUpdates.
        this.antSensorType = antSensorType;
    }

    private AntPlusCommonPcc.IManufacturerIdentificationReceiver mManufacturerIdentificationReceiver = new AntPlusCommonPcc.IManufacturerIdentificationReceiver() {

        @Override
        public void onNewManufacturerIdentification(long estimatedTimestamp, EnumSet<EventFlag> enumSet, int hwVersion, int manufacturerID, int modelNumber) {
            final ANTPlusManufacturer manufacturer = ANTPlusManufacturer.fromCode(manufacturerID);
            L().v("<< PCC onNewManufacturerIdentification hw=" + hwVersion, "man=" + manufacturer, "model=" + modelNumber);

            // Hardware version, manufacturer and model go out together in one packet, unlike the
            // legacy path, which splits them into separate packets.
            processPacket(new ANTManufacturerIdentificationPacket(hwVersion, manufacturer, modelNumber));
        }
    };

    private AntPlusCommonPcc.IProductInformationReceiver mProductInformationReceiver = new AntPlusCommonPcc.IProductInformationReceiver() {

        @Override
        public void onNewProductInformation(final long estimatedTimestamp, final EnumSet<EventFlag> eventFlags,
                                            final int mainSoftwareVersion, final int supplementalSoftwareVersion, final long serialNumber) {

            // The firmware string is the main version, with ".supplemental" appended only when the
            // supplemental value is in 0..254. For example, main 3 with supplemental 12 gives
            // "3.12", while main 3 with 255 or -1 gives "3".
            StringBuilder sb = new StringBuilder(Integer.toString(mainSoftwareVersion));
            if ((supplementalSoftwareVersion >= 0) && (supplementalSoftwareVersion < 0xFF)) {
                sb.append('.');
                sb.append(Integer.toString(supplementalSoftwareVersion));
            }

            L().v("<< PCC onNewProductInformation sw=" + sb, "serial=" + serialNumber);

            // Firmware goes out first and serial second. The serial here is a long, unlike the int
            // from the legacy receiver.
            processPacket(new FirmwareRevisionPacket(sb.toString()));
            processPacket(new SerialNumberPacket(serialNumber));
        }
    };

    private AntPlusLegacyCommonPcc.IManufacturerAndSerialReceiver mManufacturerAndSerialReceiver = new AntPlusLegacyCommonPcc.IManufacturerAndSerialReceiver() {

        @Override
        public void onNewManufacturerAndSerial(long estimatedTimestamp, EnumSet<EventFlag> enumSet, int manufacturerID, int serialNumber) {
            final ANTPlusManufacturer manufacturer = ANTPlusManufacturer.fromCode(manufacturerID);
            L().v("<< PCC onNewManufacturerAndSerial man=" + manufacturer, "serial=" + serialNumber);

            // The manufacturer is sent by its key in a ManufacturerNamePacket, not as the
            // identification packet used on the common path.
            processPacket(new ManufacturerNamePacket(manufacturer.getKey()));
            processPacket(new SerialNumberPacket(serialNumber));
        }
    };

    private AntPlusLegacyCommonPcc.IVersionAndModelReceiver mVersionAndModelReceiver = new AntPlusLegacyCommonPcc.IVersionAndModelReceiver() {

        @Override
        public void onNewVersionAndModel(final long estimatedTimestamp, final EnumSet<EventFlag> eventFlags,
                                         final int hardwareVersion, final int softwareVersion, final int modelNumber) {

            // The legacy software version is a single integer, so no supplemental part is
            // appended.
            String softwareVersionStr = Integer.toString(softwareVersion);
            L().v("<< PCC onNewVersionAndModel hw=" + hardwareVersion,
                    "sw=" + softwareVersionStr,
                    "model=" + modelNumber);

            // Three separate packets go out in the order hardware, firmware, model.
            processPacket(new HardwareRevisionPacket(hardwareVersion));
            processPacket(new FirmwareRevisionPacket(softwareVersionStr));
            processPacket(new ModelNumberPacket(modelNumber));
        }
    };

    void registerForDeviceInfoUpdates(AntPluginPcc pcc) {
        // Sensor types without the DeviceInfo capability get no device-info subscriptions.
        if (!antSensorType.isPossibleCapability(Capability.CapabilityType.DeviceInfo)) {
            L().d("registerForBatteryUpdates battery not supported for", antSensorType);
            return;
        }

        // AntPlusCommonPcc is tested first. Each pcc kind gets its own pair of receivers, and any
        // other class is logged as an error with nothing subscribed.
        if (pcc instanceof AntPlusCommonPcc) {
            AntPlusCommonPcc antPlusCommonPcc = (AntPlusCommonPcc) pcc;
            L().d(">> PCC AntPlusCommonPcc subscribeManufacturerIdentificationEvent");
            antPlusCommonPcc.subscribeManufacturerIdentificationEvent(mManufacturerIdentificationReceiver);

            L().d(">> PCC AntPlusCommonPcc subscribeProductInformationEvent");
            antPlusCommonPcc.subscribeProductInformationEvent(mProductInformationReceiver);

        } else if (pcc instanceof AntPlusLegacyCommonPcc) {
            AntPlusLegacyCommonPcc antPlusLegacyCommonPcc = (AntPlusLegacyCommonPcc) pcc;
            L().d(">> PCC AntPlusLegacyCommonPcc subscribeProductInformationEvent");
            antPlusLegacyCommonPcc.subscribeManufacturerAndSerialEvent(mManufacturerAndSerialReceiver);

            L().d(">> PCC AntPlusLegacyCommonPcc subscribeProductInformationEvent");
            antPlusLegacyCommonPcc.subscribeVersionAndModelEvent(mVersionAndModelReceiver);

        } else {
            L().e("registerForDeviceInfoUpdates unexpected class", pcc.getClass().getSimpleName());
        }
    }
}
