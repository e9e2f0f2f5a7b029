/*
 * ANT network stack. Its discovery manager reports devices straight to the observer, while its
 * channel listener keeps the hardware state cached in mustLock. getHardwareState prefers that
 * cached state and asks the service only until the first channel broadcast has set it. Discovery
 * requests go to the discovery manager together with the current hardware state.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.devices.ant.ANTDeviceFactory;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.Map;
import java.util.Set;

public class ANTStack extends Stack {

    static final Logger log = new Logger("ANTStack");

    static class MustLock {

        HardwareConnectorState state;

        private MustLock() {}
    }

    /**
     * Shared with ANTStack$1, which writes its state; both sides read and write it only while
     * synchronized on this object.
     */
    MustLock mustLock = new MustLock();

    private ANTDiscoveryManager2 mAntDiscoveryManager;

    /**
     * The ANT stack: its discovery reports to the observer, and it follows the radio service's
     * channel broadcasts for its hardware state.
     */
    public ANTStack(Context context, Observer observer) {
        super(context, observer, new ANTDeviceFactory());
        final ANTStack$2 discoveryManager = new ANTStack$2(context);
        discoveryManager.observer = observer;
        mAntDiscoveryManager = discoveryManager;
        final ANTStack$1 channelListener = new ANTStack$1();
        channelListener.antStack = this;
        // Only antStack has to be set before start; the stack keeps no reference to the listener.
        channelListener.start(context);
    }

    @Override
    protected Logger L() {
        return log;
    }

    @Override
    public HardwareConnectorState getHardwareState() {
        synchronized (mustLock) {
            final HardwareConnectorState state = mustLock.state;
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
        // The hardware state is read once per refresh, so the manager decides with the state at
        // this moment.
        mAntDiscoveryManager.refreshDiscoveryState(getHardwareState(), wantDiscovery, currentDiscovery);
    }

}
