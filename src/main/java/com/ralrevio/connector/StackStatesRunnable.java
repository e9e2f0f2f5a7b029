/*
 * Reports the current hardware state of every stack to the connector's listener, with one
 * onHardwareConnectorStateChanged call per stack. hardwareConnector must be set before run() is
 * called.
 */
package com.ralrevio.connector;

import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.stacks.Stack;

class StackStatesRunnable implements Runnable {

    HardwareConnector hardwareConnector;

    @Override
    public void run() {

        for (Stack stack : hardwareConnector.mStacks.values()) {
            final NetworkType networkType = stack.getNetworkType();
            final HardwareConnectorState hardwareState = stack.getHardwareState();
            hardwareConnector.mListener.onHardwareConnectorStateChanged(networkType, hardwareState);
        }
    }
}
