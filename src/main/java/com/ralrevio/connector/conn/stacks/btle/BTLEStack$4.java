/*
 * Reacts to Bluetooth adapter state changes for the stack. When the adapter is disabling, it stops
 * discovery and interrupts every BTLE device. On every change it reports the stack's hardware
 * state, checked afresh rather than taken from the argument.
 */
package com.ralrevio.connector.conn.stacks.btle;

import com.ralrevio.common.intents.BluetoothIntentListener;

/* package */class BTLEStack$4 extends BluetoothIntentListener {
    BTLEStack btleStack;

    @Override
    protected void onBtleStateChanged(BtleState state, BtleState previousState) {
        BTLEStack.log.i("onBtleStateChanged from", previousState, "to", state);

        switch (state) {
            case DISABLING:
                btleStack.stopDiscovery();
                btleStack.interuptAll("BTLEStack BluetoothAdapter.DISABLING");
                break;
        }

        btleStack.mObserver.onHardwareStateChanged(btleStack, btleStack.getHardwareState());
    }

};
