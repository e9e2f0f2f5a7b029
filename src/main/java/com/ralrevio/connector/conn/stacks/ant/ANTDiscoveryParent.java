/*
 * Receives found-sensor and RSSI reports from a channel discoverer and merges them, under the
 * manager's lock, into its discovered map. A new sensor is stored and announced as DISCOVERED. A
 * known sensor triggers RSSI_CHANGED only when an RSSI arrives and setRssi reports a change. In
 * both cases a discoveredCp event carrying the sensor id is posted, so the scanning state can
 * count the sensor.
 */
package com.ralrevio.connector.conn.stacks.ant;

import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;

class ANTDiscoveryParent implements ANTChannelManagerDiscovery.Parent {

    ANTDiscoveryManager2 discoveryManager;
    
    void handleResult(ANTSensorType antSensorType, int antDeviceNumber, int transType, Integer rssi) {
        HardwareConnectorTypes.SensorType sensorType = antSensorType.getSensorType();
        
        // Sensor types with no connector SensorType are dropped before the map is touched or any
        // event is posted.
        if (sensorType == null) {
            discoveryManager.logger.v("handleResult unsupported antSensorType", antSensorType);
            return; // unsupported device type
        }
        
        String deviceId = ANTDiscoveryManager2.createDeviceName(antSensorType, antDeviceNumber);
        
        synchronized(discoveryManager.lock) {
            ANTSensorConnectionParams connectionParams = discoveryManager.lock.discoveredCps.get(deviceId);
            
            if (connectionParams != null) {
                if (rssi != null)
                    if (connectionParams.setRssi(ANTServiceBinder.fixRssi(rssi)))
                        discoveryManager.notifyDiscoveryResult(ANTDiscoveryManager2.NotifyType.RSSI_CHANGED, connectionParams);
            }
            else {
                connectionParams = new ANTSensorConnectionParams(antDeviceNumber, transType, deviceId, antSensorType, sensorType); 
                if (rssi != null)
                    connectionParams.setRssi(ANTServiceBinder.fixRssi(rssi));
                discoveryManager.logger.i("handleResult new", connectionParams);
                discoveryManager.lock.discoveredCps.put(deviceId, connectionParams);
                discoveryManager.notifyDiscoveryResult(ANTDiscoveryManager2.NotifyType.DISCOVERED, connectionParams);
            }
            
            // Posted for repeat reports too; the scanning state keeps the ids in a set, so each
            // sensor counts once per scan.
            discoveryManager.handleEvent(ANTDiscoveryManager2.Event.discoveredCp, connectionParams.getId());
        }
    }
    
    @Override
    public void onDeviceDiscovered(ANTSensorType antSensorType, int antDeviceNumber, int transType, boolean hasRSSI) {
        // The hasRSSI flag is not used; this path passes no RSSI, so setRssi is not called here.
        handleResult(antSensorType, antDeviceNumber, transType, null);
    }

    @Override
    public void onRssiUpdate(ANTSensorType antSensorType, int antDeviceNumber, int transType, int rssi) {
        handleResult(antSensorType, antDeviceNumber, transType, rssi);
    }

}
