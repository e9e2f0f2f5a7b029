/*
 * Represents a network type with no usable hardware: it always reports HARDWARE_NOT_SUPPORTED,
 * ignores discovery refreshes and returns whatever mNetworkType holds.
 */
package com.ralrevio.connector.conn.stacks.internal;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.Map;
import java.util.Set;

public class StubStack extends Stack {

    private static final Logger logger = new Logger("StubStack");

    /**
     * The only per-instance state, returned unchanged by getNetworkType, so one class can
     * represent any network type.
     */
    private NetworkType mNetworkType;

    @Override
    protected Logger L() {
        return logger;
    }

    /**
     * @return current HardwareState
     */
    @Override
    public HardwareConnectorState getHardwareState() {
        return HardwareConnectorState.HARDWARE_NOT_SUPPORTED;
    }

    /**
     * @return NetworkType
     */
    @Override
    public NetworkType getNetworkType() {
        return mNetworkType;
    }

    /**
     * Because discoveryResultCodes is left untouched, callers find no entry for this type at all
     * rather than a failure code.
     */
    @Override
    public void refreshDiscoveryState(Set<NetworkType> networkTypes, 
            Map<NetworkType, DiscoveryResultCode> discoveryResultCodes) {
        // DO NOTHING
    }
}
