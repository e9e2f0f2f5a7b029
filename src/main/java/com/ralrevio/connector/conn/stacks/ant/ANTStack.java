package com.ralrevio.connector.conn.stacks.ant;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.Map;
import java.util.Set;

/**
 * Hardware state is cached here from ANT channel events, and every read and write of it takes the
 * lock held on mustLock.
 */
public class ANTStack extends Stack {

    static final Logger log = new Logger("ANTStack");

    static class MustLock {

        /**
         * Stays null until the first channel event; null means the state must be queried from
         * ANTService instead.
         */
        HardwareConnectorState state;

        private MustLock() {}
    }

    MustLock mustLock = new MustLock();

    private ANTDiscoveryManager2 mAntDiscoveryManager;

    @Override
    protected Logger L() {
        return log;
    }

    @Override
    public HardwareConnectorState getHardwareState() {
        synchronized (mustLock) {
            final HardwareConnectorState state = mustLock.state;
            // Before any channel event has arrived, the service is asked directly rather than
            // reporting a stale or empty state.
            if (state == null) {
                return ANTService.getHardwareState(mContext);
            } else {
                return state;
            }
        }
    }

    @Override
    public NetworkType getNetworkType() {
        return NetworkType.ANT;
    }

    @Override
    public void refreshDiscoveryState(Set<NetworkType> wantDiscovery,
                                      Map<NetworkType, DiscoveryResultCode> currentDiscovery) {
        // Passes the current hardware state so the discovery manager can decide whether discovery
        // is possible at all.
        mAntDiscoveryManager.refreshDiscoveryState(getHardwareState(), wantDiscovery, currentDiscovery);
    }

}
