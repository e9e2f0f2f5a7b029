/*
 * Device identity strings keyed by Type, pushed through Listener.onDeviceInfo or read with
 * getDeviceInfo.
 */
package com.ralrevio.connector.capabilities;

public interface DeviceInfo extends Capability {

    interface Listener {

        void onDeviceInfo(Type type, String info);

    }

    public enum Type {
        FIRMWARE_REVISION,
        HARDWARE_REVISION,
        MANUFACTURER_NAME,
        MODEL_NUMBER,
        SOFTWARE_REVISION,
        SYSTEM_ID,
        DEVICE_NAME,
        SERIAL_NUMBER,
    }

    String getDeviceInfo(Type type);
    
}
