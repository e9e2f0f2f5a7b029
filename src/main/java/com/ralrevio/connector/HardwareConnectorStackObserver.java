/*
 * Receives events from the stacks and routes them through the connector. Discovery events go
 * straight to each discovery request whose network type matches the device. Hardware-state changes
 * and firmware notices are wrapped in runnables and posted to the connector's callback handler for
 * its listener. The class reads and changes the connector's request set directly, so its
 * hardwareConnector field must be set before any stack calls in; HardwareConnector's constructor
 * does this.
 */
package com.ralrevio.connector;

import com.ralrevio.connector.HardwareConnector.DiscoveryRequest;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

class HardwareConnectorStackObserver implements Stack.Observer {

    HardwareConnector hardwareConnector;

    @Override
    public boolean isDiscovering(NetworkType networkType) {
        return hardwareConnector.isDiscovering(networkType);
    }

    @Override
    public void onDeviceDiscovered(ConnectionParams connectionParams) {
        HardwareConnector.logger.i("<< onDeviceDiscovered", connectionParams, hardwareConnector.mDiscoveryRequests.size(), "clients");
        for (DiscoveryRequest discoveryRequest : hardwareConnector.mDiscoveryRequests) {
            if (discoveryRequest.networkType != connectionParams.getNetworkType()) {
                continue; // Only consider clients listening to the right network type
            }
            discoveryRequest.listener.onDeviceDiscovered(connectionParams);
            // Records the id for this request, so that the RSSI path below knows this listener was
            // already told about the device.
            discoveryRequest.onDeviceDiscoveredSent.add(connectionParams.getId());
        }
    }

    @Override
    public void onFirmwareUpdateRequired(Stack stack, SensorConnection sensorConnection, String currentVersion,
            String recommendedVersion) {
        HardwareConnector.logger.d("<< onFirmwareUpdateRequired", currentVersion, recommendedVersion);
        // The notice is posted rather than called inline, so the listener receives it later on the
        // callback handler and not during this call.
        hardwareConnector.mCallbackHandler.post(new FirmwareUpdateRunnable(this, sensorConnection, currentVersion,
                recommendedVersion));
    }

    @Override
    public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
        HardwareConnector.logger.i("<< onDiscoveredDeviceLost", connectionParams, hardwareConnector.mDiscoveryRequests.size(), "clients");
        for (DiscoveryRequest discoveryRequest : hardwareConnector.mDiscoveryRequests) {
            if (discoveryRequest.networkType != connectionParams.getNetworkType()) {
                continue; // Only consider clients listening to the right network type
            }
            // Nothing here removes the id from onDeviceDiscoveredSent. A later RSSI change for the
            // same id therefore sends no new discovery call.
            discoveryRequest.listener.onDiscoveredDeviceLost(connectionParams);
        }
    }

    @Override
    public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi) {
        for (DiscoveryRequest discoveryRequest : hardwareConnector.mDiscoveryRequests) {
            if (discoveryRequest.networkType != connectionParams.getNetworkType()) {
                continue; // Only consider clients listening to the right network type
            }
            final String id = connectionParams.getId();
            // add returns true only the first time an id is recorded for this request. As a
            // result, a device first reported through an RSSI change is announced as discovered
            // once: the first RSSI event sends both calls, and later events send only the RSSI.
            if (discoveryRequest.onDeviceDiscoveredSent.add(id)) {
                discoveryRequest.listener.onDeviceDiscovered(connectionParams);
            }
            discoveryRequest.listener.onDiscoveredDeviceRssiChanged(connectionParams, rssi);
        }
    }

    @Override
    public void onHardwareStateChanged(Stack stack, HardwareConnectorState hardwareState) {
        final NetworkType networkType = stack.getNetworkType();

        // A not-ready state drops every discovery request for this network type and refreshes the
        // stacks. The listener is notified afterwards in all three cases.
        switch (hardwareState) {
        case HARDWARE_READY:
            HardwareConnector.logger.i("<< onHardwareStateChanged", networkType, hardwareState);
            break;
        case HARDWARE_NOT_SUPPORTED:
        case HARDWARE_NOT_ENABLED:
            HardwareConnector.logger.w("<< onHardwareStateChanged", networkType, hardwareState, "clearing discovery clients");
            // The requests are removed before the refresh, so the refresh no longer counts this
            // type among the client network types.
            hardwareConnector.removeDiscoveryRequests(networkType);
            hardwareConnector.refreshDiscoveryStates();
            break;
        }

        hardwareConnector.mCallbackHandler.post(new HardwareStateRunnable(this, networkType, hardwareState));
    }

    /**
     * Lets a stack start or stop discovery through the connector's public methods, which keeps
     * their shutdown checks and feature-flag filtering.
     */
    @Override
    public DiscoveryResult startDiscovery(DiscoveryListener discoveryListener, NetworkType... networkTypes) {
        return hardwareConnector.startDiscovery(discoveryListener, networkTypes);
    }

    @Override
    public void stopDiscovery(DiscoveryListener discoveryListener) {
        hardwareConnector.stopDiscovery(discoveryListener);
    }
}
