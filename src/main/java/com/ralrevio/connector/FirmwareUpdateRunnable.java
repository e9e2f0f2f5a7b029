/*
 * Carries one firmware-update notice to the connector's listener. The stack observer builds it
 * with the sensor connection and its current and recommended versions, then posts it to the
 * connector's callback handler. When the handler runs it, run() passes those three values to
 * onFirmwareUpdateRequired.
 */
package com.ralrevio.connector;

import com.ralrevio.connector.conn.connections.SensorConnection;

class FirmwareUpdateRunnable implements Runnable {
    final HardwareConnectorStackObserver observer;

    final String currentVersion;

    final String recommendedVersion;

    final SensorConnection sensorConnection;

    FirmwareUpdateRunnable(HardwareConnectorStackObserver observer, SensorConnection sensorConnection,
            String currentVersion, String recommendedVersion) {
        this.observer = observer;
        this.sensorConnection = sensorConnection;
        this.currentVersion = currentVersion;
        this.recommendedVersion = recommendedVersion;
    }

    @Override
    public void run() {
        observer.hardwareConnector.mListener.onFirmwareUpdateRequired(sensorConnection, currentVersion,
                recommendedVersion);
    }
}
