/*
 * Delivers one hardware-state change to the connector's listener. The stack observer captures the
 * network type and the new state and posts this runnable to the callback handler. run() then
 * passes both values to onHardwareConnectorStateChanged.
 */
package com.ralrevio.connector;

import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;

class HardwareStateRunnable implements Runnable {
    final HardwareConnectorStackObserver observer;

    final NetworkType networkType;

    final HardwareConnectorState hardwareState;

    HardwareStateRunnable(HardwareConnectorStackObserver observer, NetworkType networkType,
            HardwareConnectorState hardwareState) {
        this.observer = observer;
        this.networkType = networkType;
        this.hardwareState = hardwareState;
    }

    @Override
    public void run() {
        observer.hardwareConnector.mListener.onHardwareConnectorStateChanged(networkType, hardwareState);
    }
}
