/*
 * Passes each discovery event from ANTDiscoveryManager2 unchanged to the stack's observer.
 */
package com.ralrevio.connector.conn.stacks.ant;

import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.stacks.Stack;

/* package */class ANTStack$2 extends ANTDiscoveryManager2 {

    /**
     * Must be set before any event arrives, as ANTStack's constructor does right after
     * construction.
     */
    Stack.Observer observer;

    ANTStack$2(android.content.Context context) {
        super(context);
    }

    @Override
    protected void onDeviceDiscovered(ConnectionParams cp) {
        observer.onDeviceDiscovered(cp);
    }

    @Override
    protected void onDiscoveredDeviceLost(ConnectionParams cp) {
        observer.onDiscoveredDeviceLost(cp);
    }

    @Override
    protected void onDiscoveredDeviceRssiChanged(ConnectionParams cp, int rssi) {
        observer.onDiscoveredDeviceRssiChanged(cp, rssi);
    }
};
