/*
 * Provides a simulated network type whose hardware is always ready. refreshDiscoveryState starts
 * mDiscoverPoller when SIM is requested and stops it otherwise. For a SIM request it records
 * SUCCESS or DISCOVERY_ALREADY_IN_PROGRESS.
 */
package com.ralrevio.connector.conn.stacks.internal;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.Map;
import java.util.Set;

public class SIMStack extends Stack {

    private static final Logger logger = new Logger("SIMStack");

    /**
     * Its isPolling state is the only record of whether discovery is active. Every refresh
     * dereferences it, so it must be assigned before the first refresh.
     */
    private RunPoller mDiscoverPoller;

    /**
     * A start request while the poller is already polling returns DISCOVERY_ALREADY_IN_PROGRESS
     * and leaves the running poller as it is.
     */
    private DiscoveryResultCode startDiscovery() {
        if (!mDiscoverPoller.isPolling()) {
            mDiscoverPoller.start();
            return DiscoveryResultCode.SUCCESS;
        } else {
            return DiscoveryResultCode.DISCOVERY_ALREADY_IN_PROGRESS;
        }
    }

    private void stopDiscovery() {
        mDiscoverPoller.stop();
    }

    @Override
    protected Logger L() {
        return logger;
    }

    /**
     * @return current HardwareState
     */
    @Override
    public HardwareConnectorState getHardwareState() {
        return HardwareConnectorState.HARDWARE_READY;
    }

    /**
     * @return NetworkType
     */
    @Override
    public NetworkType getNetworkType() {
        return NetworkType.SIM;
    }

    @Override
    public void refreshDiscoveryState(Set<NetworkType> networkTypes, 
            Map<NetworkType, DiscoveryResultCode> discoveryResultCodes) {
        if (networkTypes.contains(NetworkType.SIM)) {
            DiscoveryResultCode discoveryResult = startDiscovery();
            discoveryResultCodes.put(NetworkType.SIM, discoveryResult);
        } else {
            stopDiscovery();
        }
    }
}
