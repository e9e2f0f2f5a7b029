/*
 * Tracks the connection state, the uptime at its last update, and the latest RSSI. The base class
 * connection callbacks each call setState, which records the state and time under ML and, only
 * when the state changes, posts a notification to the callback handler. RSSI values are stored and
 * passed straight to listeners on the calling thread. Packets are ignored.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Connection;
import com.ralrevio.connector.packets.Packet;

import java.util.concurrent.CopyOnWriteArraySet;

public class Conn_Helper extends CharacteristicHelper implements Connection {

    private static final Logger L = new Logger("Conn_Helper");
    
    public interface Observer extends CharacteristicHelper.Observer {
    }

    /**
     * The "MustLock" gate we must acquire before changing data in the private "MustLock" class,
     * which should only contain data used by many threads.
     */
    private final MustLock ML = new MustLock();

    /**
     * The data that must be protected by "ML".
     */
    private static class MustLock {
        /**
         * A new helper starts as CONNECTING, timed from construction, with RSSI 0 until the first
         * onRssi call.
         */
        State state = State.CONNECTING;
        long timeMs = TimePeriod.upTimeMs();
        int rssi = 0;
    }

    private CopyOnWriteArraySet<Connection.Listener> mListeners = new CopyOnWriteArraySet<>();

    protected Conn_Helper() {
        // No observer is passed, so getObserver() returns null for this helper.
        super(null);
    }

    private void notifyStateChanged(final State newState, final State oldState) {
        L.i("notifyStateChanged", newState, oldState);
        if (mListeners.isEmpty()) {
            return;
        }
        // Listeners are copied before posting, so those present at the change still hear it. On
        // DISCONNECTED the base class calls onDeviceDisconnected before clearListeners, and the
        // posted task still reaches the old listeners.
        final Connection.Listener[] listeners = mListeners.toArray(new Connection.Listener[0]);
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Connection.Listener listener : listeners) {
                    listener.onStateChanged(newState, oldState);
                }
            }
        });
    }

    private void setState(State newState) {
        synchronized (ML) {
            State oldState = ML.state;
            ML.state = newState;
            // The time is refreshed even when the state is unchanged; a second CONNECTED updates
            // timeMs but notifies no one.
            ML.timeMs = TimePeriod.upTimeMs();
            if (newState != oldState) {
                notifyStateChanged(newState, oldState);
            }
        }
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        setState(State.CONNECTED);
    }

    @Override
    public void onDeviceConnecting() {
        super.onDeviceConnecting();
        setState(State.CONNECTING);
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        setState(State.DISCONNECTED);
    }

    @Override
    public void onDeviceDisconnecting() {
        super.onDeviceDisconnecting();
        setState(State.DISCONNECTING);
    }

    /**
     * Store the latest RSSI and pass it to the listeners.
     * 
     * @param rssi
     */
    public void onRssi(int rssi) {
        L.i("onRssi", rssi);
        synchronized (ML) {
            ML.rssi = rssi;
            // Unlike state changes, RSSI listeners are called right away on the calling thread
            // while ML is held.
            for (Connection.Listener listener : mListeners) {
                listener.onRssi(rssi);
            }
        }
    }

    @Override
    public void processPacket(Packet packet) {
    }

}
