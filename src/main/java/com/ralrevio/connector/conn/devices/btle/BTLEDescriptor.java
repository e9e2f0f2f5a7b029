/*
 * Wraps a platform GATT descriptor, exposing its UUID and the raw object; Type holds the UUIDs
 * that descriptors are looked up by.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

/**
 * A descriptor of a BTLE characteristic, with the platform descriptor it wraps.
 */
public class BTLEDescriptor {

    public enum Type {
        CLIENT_CHARACTERISTIC_CONFIGURATION(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

        private final UUID uuid;

        Type(UUID uuid) {
            this.uuid = uuid;
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    private final BluetoothGattDescriptor mRawDescriptor;

    /**
     * Package-private: BTLECharacteristic.getDescriptor builds these only when the platform found
     * the descriptor, so the wrapped object is not null there.
     */
    BTLEDescriptor(BluetoothGattDescriptor rawDescriptor) {
        mRawDescriptor = rawDescriptor;
    }

    public UUID getUuid() {
        return mRawDescriptor.getUuid();
    }

    public BluetoothGattDescriptor getRawDescriptor() {
        return mRawDescriptor;
    }
}
