/*
 * Turns the GATT callbacks for one BTLEGattSM into its events and command-queue responses:
 * connection changes become GATT_CONN or GATT_DISCONN, service discovery becomes SERVICES with a
 * success flag, MTU changes become MTU_RSP, and reads, writes, descriptor writes and RSSI readings
 * complete queued commands through ids built by the machine's own id helpers. The sm field must be
 * set before the platform delivers any callback.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic.Type;

import java.util.UUID;

@SuppressWarnings("PointlessBooleanExpression")
class BTLEGattSMCallback extends BTLEGattCallback {

    BTLEGattSM sm;

    @Override
    protected int getBtleConnectionEventDelayMs() {
        return sm.mCfg.getBtleConnectionEventDelayMs();
    }
    
    @Override
    public void onCharChanged(UUID uuid, byte[] data) {
        final Type charType = Type.fromUuid(uuid);
        if (charType != null) {
            // Unsolicited value changes go straight to the parent; they are not queue responses.
            sm.mParent.onCharacteristicChanged(charType, data);
        } else {
            sm.logger.e("onCharChanged unrecognized characteristic", uuid);
        }
    }

    @Override
    public void onCharRead(UUID uuid, int status, byte[] data) {
        final boolean success = status == BluetoothGatt.GATT_SUCCESS;
        final String id = BTLEGattSM.createReadId(uuid);
        BTLECmdQueue.onCmdRsp(sm.mDevice, id, success, data);
    }

    @Override
    public void onCharWrite(UUID uuid, int status) {
        final boolean success = status == BluetoothGatt.GATT_SUCCESS;
        final String id = BTLEGattSM.createWriteId(uuid);
        BTLECmdQueue.onCmdRsp(sm.mDevice, id, success);
    }

    @Override
    public void onConnectionStateChanged(final int status, final int newState) {
        final boolean success = status == BluetoothGatt.GATT_SUCCESS;
        sm.logger.ie(success, "<< GATT onConnectionStateChanged", BTLEStrings.gattStatus(status), BTLEStrings.gattConnectionState(newState));
        
        // Only the connected and disconnected states raise events, regardless of status; any other
        // reported state is just logged.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            sm.handleEvent(BTLEGattSM.Event.GATT_CONN);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            sm.handleEvent(BTLEGattSM.Event.GATT_DISCONN);
        }
    }

    @Override
    public void onDescripWrite(UUID charUuid, UUID descUuid, int status) {
        final boolean success = status == BluetoothGatt.GATT_SUCCESS;
        final String id = BTLEGattSM.createWriteId(charUuid, descUuid);
        BTLECmdQueue.onCmdRsp(sm.mDevice, id, success);
    }

    /** Raises MTU_RSP */
    @Override
    protected void onMaxPacketSizeChanged(int maxPacketSize, int status) {
        final boolean success = status == BluetoothGatt.GATT_SUCCESS;
        sm.logger.ie(success, "<< GATT onMaxPacketSizeChanged", BTLEStrings.gattStatus(status), maxPacketSize);
        // Raised regardless of status so REQUEST_MTU always moves on to service discovery.
        sm.handleEvent(BTLEGattSM.Event.MTU_RSP);
    }

    @Override
    public void onRssiRead(int rssi, int status) {
        final boolean success = status == BluetoothGatt.GATT_SUCCESS;
        // "RSSI" matches the id of the command CONNECTED queues on READ_RSSI; the reading is boxed
        // for its onCmdRspOk.
        BTLECmdQueue.onCmdRsp(sm.mDevice, "RSSI", success, Integer.valueOf(rssi));
    }

    @Override
    public void onServDiscovered(int status) {
        final boolean success = status == BluetoothGatt.GATT_SUCCESS;
        sm.logger.de(success, "<< GATT onServDiscovered", BTLEStrings.gattStatus(status));
        // The success flag travels as args[0], which DISCOVERING_SERVICES casts back to boolean.
        sm.handleEvent(BTLEGattSM.Event.SERVICES, success);
    }
    
}
