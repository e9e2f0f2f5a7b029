/*
 * Collects device information strings from BLE characteristic reads and ANT identification
 * packets. It stores each string in a per-name preferences file, keyed by the enum constant's
 * name, and posts it to listeners. On connect it registers the capability and queues a hardware
 * revision read. Serial-number correction for product types 0x01 and 0x10 depends on the stored
 * hardware revision packet, so a serial number that arrives before that packet is dropped.
 * getDeviceInfo only returns the persisted value, which can come from an earlier session.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.android.Prefs;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.DeviceInfo;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.firmware.WahooProductType;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.device.HardwareRevisionPacket;
import com.ralrevio.connector.packets.device.ManufacturerNamePacket;
import com.ralrevio.connector.packets.device.ModelNumberPacket;
import com.ralrevio.connector.packets.device.SerialNumberPacket;
import com.ralrevio.connector.packets.device.SoftwareRevisionPacket;
import com.ralrevio.connector.packets.device.SystemIdPacket;
import com.ralrevio.connector.packets.general.ANTManufacturerIdentificationPacket;
import com.ralrevio.connector.packets.general.DeviceNamePacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class DeviceInfo_Helper extends CharacteristicHelper implements DeviceInfo {

    private static final Logger log = new Logger("DeviceInfo_Helper");

    private final BTLEDevice mBTLEDevice;

    /**
     * Holds the latest hardware revision packet; it is guarded because processPacket writes it and
     * getCorrectedSerialNumber reads it.
     */
    private class MustLock {
        HardwareRevisionPacket hardwareRevisionPacket;
    }

    private final CopyOnWriteArraySet<Listener> mDeviceInfoListeners = new CopyOnWriteArraySet<Listener>();

    private final MustLock mustLock = new MustLock();

    private final Prefs mPrefs;

    public DeviceInfo_Helper(Context context, String name, Observer observer, BTLEDevice device) {
        super(observer);
        // The file name includes the name argument, so helpers built with the same name share
        // stored values across instances and restarts.
        mPrefs = new Prefs(context, "DeviceInfo_Helper-" + name);
        mBTLEDevice = device;
    }

    @Override
    protected void clearListeners() {
        mDeviceInfoListeners.clear();
    }

    @Override
    public String getDeviceInfo(Type type) {
        String key = type.name();
        // Reads only the persisted store and never the device; for a key that was never saved it
        // returns whatever Prefs.getString yields.
        return mPrefs.getString(key);
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();

        registerCapability(Capability.CapabilityType.DeviceInfo);
        // Only the hardware revision is requested here; other items are stored only when their
        // packets arrive or when sendReadDeviceInfo is called.
        sendReadDeviceInfo(Type.HARDWARE_REVISION);
    }

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getType()) {
            case SystemIdPacket:
                SystemIdPacket systemIdPacket = (SystemIdPacket) packet;
                // The raw bytes become text through the platform default charset.
                save(Type.SYSTEM_ID, new String(systemIdPacket.getSystemId()));
                break;

            case DeviceNamePacket:
                DeviceNamePacket deviceNamePacket = (DeviceNamePacket) packet;
                save(Type.DEVICE_NAME, deviceNamePacket.getDeviceName());
                break;

            case FirmwareRevisionPacket:
                FirmwareRevisionPacket firmwareRevisionPacket = (FirmwareRevisionPacket) packet;
                save(Type.FIRMWARE_REVISION, firmwareRevisionPacket.getFirmwareRevisionName());
                break;

            case HardwareRevisionPacket:
                HardwareRevisionPacket hardwareRevisionPacket = (HardwareRevisionPacket) packet;
                // The string is persisted and the packet is kept, because the serial-number
                // correction reads the revision from the packet.
                save(Type.HARDWARE_REVISION, hardwareRevisionPacket.getHardwareRevision());
                synchronized (mustLock) {
                    mustLock.hardwareRevisionPacket = hardwareRevisionPacket;
                }
                break;

            case ManufacturerNamePacket:
                ManufacturerNamePacket manufacturerNamePacket = (ManufacturerNamePacket) packet;
                save(Type.MANUFACTURER_NAME, manufacturerNamePacket.getManufacturerName());
                break;

            case ModelNumberPacket:
                ModelNumberPacket modelNumberPacket = (ModelNumberPacket) packet;
                save(Type.MODEL_NUMBER, modelNumberPacket.getModelNumber());
                break;

            case SerialNumberPacket:
                SerialNumberPacket serialNumberPacket = (SerialNumberPacket) packet;
                String correctedSN = getCorrectedSerialNumber(serialNumberPacket);
                // A null result means the serial number is neither stored nor sent to listeners.
                if (correctedSN != null)
                    save(Type.SERIAL_NUMBER, correctedSN);
                break;

            case SoftwareRevisionPacket:
                SoftwareRevisionPacket softwareRevisionPacket = (SoftwareRevisionPacket) packet;
                save(Type.SOFTWARE_REVISION, softwareRevisionPacket.getSoftwareRevision());
                break;

            case ANTManufacturerIdentificationPacket:
                ANTManufacturerIdentificationPacket antPacket =
                        (ANTManufacturerIdentificationPacket) packet;
                // Concatenation turns the numeric model number and hardware revision into decimal
                // text. These values overwrite any saved from BLE packets under the same keys, and
                // BLE packets overwrite them in turn.
                save(Type.MODEL_NUMBER, "" + antPacket.getModelNumber());
                save(Type.HARDWARE_REVISION, "" + antPacket.getHardwareRevision());
                save(Type.MANUFACTURER_NAME, antPacket.getAntPlusManufacturer().getKey());
                break;

            default:
                break;
        }
    }

    /**
     * Queues a read of a Device Information item.
     * 
     * @param type This is an enum that identifies each Device Information item.
     * @return True if the read was queued successfully.
     */
    public boolean sendReadDeviceInfo(Type type) {
        // Returns false when there is no device or for SYSTEM_ID, which has no characteristic;
        // otherwise it returns queueRead's success flag, and the value arrives later through
        // processPacket.
        if (mBTLEDevice == null)
            return false;

        BTLECharacteristic.Type cType = getCharType(type);
        if (cType != null) {
            return mBTLEDevice.queueRead(cType).success();
        } else {
            return false;
        }
    }

    /**
     * SYSTEM_ID maps to null, so it can never be read. The default branch is reached only for
     * constants not listed here; it logs through assert_ and returns null.
     */
    private static BTLECharacteristic.Type getCharType(Type type) {
        switch (type) {
            case SYSTEM_ID:
                return null;
            case DEVICE_NAME:
                return BTLECharacteristic.Type.GENERAL_DEVICE_NAME;
            case FIRMWARE_REVISION:
                return BTLECharacteristic.Type.DEVICE_FIRMWARE_REV;
            case HARDWARE_REVISION:
                return BTLECharacteristic.Type.DEVICE_HARDWARE_REV;
            case MANUFACTURER_NAME:
                return BTLECharacteristic.Type.DEVICE_MANUFACTURER_NAME;
            case MODEL_NUMBER:
                return BTLECharacteristic.Type.DEVICE_MODEL_NUMBER;
            case SOFTWARE_REVISION:
                return BTLECharacteristic.Type.DEVICE_SOFTWARE_REV;
            case SERIAL_NUMBER:
                return BTLECharacteristic.Type.DEVICE_SERIAL_NUMBER;
            default:
                break;
        }
        Logger.assert_(type.name());
        return null;
    }

    private String getCorrectedSerialNumber(SerialNumberPacket packet) {
        // Null when the observer's product type has no mapping, and then the serial number is
        // dropped.
        Integer whProductType = WahooProductType.fromProductType(getObserver().getProductType());
        if (whProductType == null)
            return null;

        // Product types 0x01 and 0x10 depend on the hardware revision
        if (whProductType == 0x01 || whProductType == 0x10) {

            synchronized (mustLock) {
                if (mustLock.hardwareRevisionPacket != null) {
                    String hardwareRevision = mustLock.hardwareRevisionPacket.getHardwareRevision();
                    // Revisions DX and 1 to 4 keep the serial as sent; any other revision adds a
                    // prefix. Example: type 0x10, revision "5", serial "1234" gives "161234", and
                    // type 0x01 gives "011234".
                    if (hardwareRevision.equals("DX") || hardwareRevision.equals("1")
                            || hardwareRevision.equals("2") || hardwareRevision.equals("3")
                            || hardwareRevision.equals("4")) {
                        return packet.getSerialNumber();
                    } else {
                        String padding = (whProductType == 0x01) ? "01" : "16";
                        return padding + packet.getSerialNumber();
                    }
                } else {
                    return null;
                }
            }
        }

        // Any other type below 0x20 (32) keeps the serial unchanged.
        if (whProductType < 0x20) {
            return packet.getSerialNumber();
        }

        // The prefix is the decimal type, so type 0x22 with serial "1234" gives "341234".
        return Integer.toString(whProductType) + packet.getSerialNumber(); // product type prefixed
    }

    private void notifyDeviceInfoData(final Type type, final String value) {
        log.v("notifyDeviceInfoData", type, value);
        if (mDeviceInfoListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mDeviceInfoListeners)
                    listener.onDeviceInfo(type, value);
            }
        });
    }

    private void save(Type type, String value) {
        // A null type or value is ignored. Any other value is persisted and then posted, even if
        // it is unchanged.
        if (type == null || value == null)
            return;

        String key = type.name();
        mPrefs.putString(key, value);
        notifyDeviceInfoData(type, value);
    }
}
