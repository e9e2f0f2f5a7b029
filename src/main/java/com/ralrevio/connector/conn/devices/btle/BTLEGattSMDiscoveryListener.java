/*
 * Watches a parent-run scan for this machine's device, matched by Bluetooth address; on a match it
 * asks for the scan to stop and raises DISCOVERY_RESULT, which WAIT_CONNECT counts while deciding
 * whether it may connect. Non-BLE results, other addresses and lost-device reports are ignored.
 */
package com.ralrevio.connector.conn.devices.btle;

import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;

class BTLEGattSMDiscoveryListener implements DiscoveryListener {

    BTLEGattSM sm;

    private void handleDiscoveryResult(ConnectionParams params) {
        if (params instanceof BTLEConnectionParams) {
            BTLEConnectionParams cp = (BTLEConnectionParams) params;
            final String address = cp.getBluetoothDevice().getAddress();
            if ((address != null) && address.equals(sm.mDevice.getAddress())) {
                // Each match posts a stop and raises another event, so repeated sightings before
                // the scan stops add to WAIT_CONNECT's count.
                sm.postStopDiscovery();
                sm.handleEvent(BTLEGattSM.Event.DISCOVERY_RESULT);
            }
        }
    }

    @Override
    public void onDeviceDiscovered(ConnectionParams params) {
        handleDiscoveryResult(params);
    }

    @Override
    public void onDiscoveredDeviceRssiChanged(ConnectionParams params, int rssi) {
        // An RSSI update for the device counts as a sighting just like a new discovery.
        handleDiscoveryResult(params);
    }

    @Override
    public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
    }

    @Override
    public String toString() {
        return "DiscoveryListener [" + sm.logger.getTag() + "]";
    }
}
