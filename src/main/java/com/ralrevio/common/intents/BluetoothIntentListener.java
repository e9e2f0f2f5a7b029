/*
 * Turns the system's Bluetooth adapter state broadcasts into calls of onBtleStateChanged, with the
 * new and the previous state each mapped to a BtleState. A subclass implements that callback and
 * calls start(Context) to register for the state-change action. Registration, and dropping
 * broadcasts that have no action, are left to GlobalIntentListener.
 */
package com.ralrevio.common.intents;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for the Bluetooth adapter's state changes and hands each one, with the state before it,
 * to {@link #onBtleStateChanged(BtleState, BtleState)}.
 */
public abstract class BluetoothIntentListener extends GlobalIntentListener {

    /** The adapter's states (BluetoothAdapter.STATE_OFF, _TURNING_ON, _ON, _TURNING_OFF). */
    public enum BtleState {
        DISABLED,
        ENABLING,
        ENABLED,
        DISABLING;

        /**
         * STATE_TURNING_ON, STATE_ON and STATE_TURNING_OFF map to their own values; STATE_OFF and
         * any unrecognised code fall to DISABLED.
         */
        static BtleState fromAdapterState(int state) {
            switch (state) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    return ENABLING;
                case BluetoothAdapter.STATE_ON:
                    return ENABLED;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    return DISABLING;
                default:
                    return DISABLED;
            }
        }
    }

    public void start(Context context) {
        start(context, BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    @Override
    protected void onReceive(String action, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing extra reads as STATE_OFF, so it reaches the callback as DISABLED; the
            // previous state is read the same way.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            final int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF);
            onBtleStateChanged(BtleState.fromAdapterState(state), BtleState.fromAdapterState(previousState));
        }
    }

    protected abstract void onBtleStateChanged(BtleState state, BtleState previousState);
}
