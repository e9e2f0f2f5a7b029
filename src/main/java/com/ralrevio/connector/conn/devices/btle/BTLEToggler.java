/*
 * Turns the Bluetooth adapter off and then on again. toggleOffOn checks that no toggle is running
 * and that the adapter is enabled. It then registers a receiver for adapter state changes and
 * disables the adapter. When the receiver sees STATE_OFF it posts an enable on the main handler
 * after mToggleDelayMs. When it sees STATE_ON it clears the toggling flag and unregisters itself,
 * and only then does a new toggle become possible.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;

/**
 * Helper class to toggle the BLE adapter on the device.
 */
public class BTLEToggler {

    /**
     * Serves as both the lock and the holder of isToggling. Every read or write of the flag is
     * synchronized on this object.
     */
    private final MustLock ML = new MustLock();
    private class MustLock {
        boolean isToggling;
    }
    
    private final Handler mHandler = Handler.main("BTLEToggler");
    private final int mToggleDelayMs;
    private final Logger L;
    /**
     * Used only to register and unregister mReceiver.
     */
    private Context mContext;

    
    /**
     * The tag names the logger, so each user's toggles appear under its own log name.
     */
    public BTLEToggler(Context context, int toggleDelayMs, String tag) {
        mContext = context;
        mToggleDelayMs = toggleDelayMs;
        L = new Logger(tag); 
    }

    private void register() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mReceiver, filter);
    }
    
    private void unregister() {
        // Android throws IllegalArgumentException when the receiver is not registered, so a
        // repeated unregister is ignored here.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {}
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra defaults to ERROR, which matches no case and is logged by the
                // default branch.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                switch (state) {

                case BluetoothAdapter.STATE_TURNING_OFF:
                    L.i("onReceive STATE_TURNING_OFF");
                    break;
                case BluetoothAdapter.STATE_OFF:
                    L.i("onReceive STATE_OFF");
                    // Before enabling, the task checks isEnabled again, because the adapter may
                    // have been switched on during the delay.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BTAdapter btAdapter = BTAdapter.getDefaultAdapter();

                            if (!btAdapter.isEnabled()) {
                                if (btAdapter.enable()) {
                                    L.i("enabling bluetooth");
                                } else {
                                    L.e("btAdapter.enable() return false");
                                }
                            } else {
                                L.e("Unexpected state after STATE_OFF delay");
                            }                          
                        }
                    }, mToggleDelayMs);                                       
                    // falls through; the following cases check the state before acting
                case BluetoothAdapter.STATE_TURNING_ON:
                    // The state is checked because STATE_OFF falls through into this case.
                    if (state == BluetoothAdapter.STATE_TURNING_ON) {
                        L.i("onReceive STATE_TURNING_ON");
                    }

                // The toggle is complete only here: the flag is cleared and the receiver removed.
                case BluetoothAdapter.STATE_ON:
                    if (state == BluetoothAdapter.STATE_ON) {
                        L.i("onReceive STATE_ON");
                        synchronized (ML) {
                            ML.isToggling = false;
                        }
                        unregister();
                    }
                    break;
                default:
                    L.e("onReceive UNKNWON_STATE", state);
                    break;

                }
            }
        }
    };
    
    /**
     * Discards the result of toggleOffOn(), so the caller cannot learn whether the toggle started.
     */
    public void toggleOffOn(int delayMs) {
        L.i("toggle delay", delayMs);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleOffOn();  
            }
        }, delayMs);         
    }
    
    public boolean toggleOffOn() {
        L.i("toggle");
        
        // The check, register and disable steps all run under ML, so two callers cannot both start
        // a toggle.
        synchronized (ML) {
            if (ML.isToggling) {
                L.e("toggle called whilst already toggling");
                return false;    
            }
            
            final BTAdapter btAdapter =  BTAdapter.getDefaultAdapter();
            
            if (!btAdapter.isEnabled()) {
                L.e("toggle called whilst BT is off");
                return false;    
            }
            
            // The receiver is registered before disable() so that the STATE_OFF broadcast cannot
            // be missed.
            register();
            
            if (btAdapter.disable()) {
                L.i("toggle disabling bluetooth");
                ML.isToggling = true;
                return true;
            } else {
                L.e("toggle btAdapter.disable() returned false");
                unregister();
                return false;
            }
            
        }
    }
}
