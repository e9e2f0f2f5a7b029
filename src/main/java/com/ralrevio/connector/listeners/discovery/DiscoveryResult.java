package com.ralrevio.connector.listeners.discovery;

import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Outcome of a request to start discovery: one result code per network type.
 */
public class DiscoveryResult {

    public enum DiscoveryResultCode {
        SUCCESS,
        FAILED,
        HARDWARE_NOT_ENABLED,
        HARDWARE_NOT_SUPPORTED,
        INSUFFICIENT_PERMISSIONS,
        LOCATION_SERVICES_DISABLED,
        DISCOVERY_ALREADY_IN_PROGRESS;

        public boolean success() {
            return this == SUCCESS;
        }
    }

    private final Map<NetworkType, DiscoveryResultCode> mResults;

    public DiscoveryResult() {
        this(new HashMap<NetworkType, DiscoveryResultCode>());
    }

    public DiscoveryResult(Map<NetworkType, DiscoveryResultCode> results) {
        mResults = Collections.unmodifiableMap(new HashMap<NetworkType, DiscoveryResultCode>(results));
    }

    /**
     * The result for one network type; a type that no stack reported on was not started, so it
     * reads as FAILED.
     */
    public DiscoveryResultCode getResult(NetworkType networkType) {
        DiscoveryResultCode resultCode = mResults.get(networkType);
        return resultCode != null ? resultCode : DiscoveryResultCode.FAILED;
    }

    @Override
    public String toString() {
        return "DiscoveryResult " + mResults;
    }
}
