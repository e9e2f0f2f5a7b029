/*
 * A capability that reports connection state changes, giving the new and old State, and signal
 * strength readings through its Listener.
 */
package com.ralrevio.connector.capabilities;

public interface Connection extends Capability {

	public enum State {
		CONNECTING,
		CONNECTED,
		DISCONNECTING,
		DISCONNECTED,
	}

	public interface Listener {

		void onStateChanged(State newState, State oldState);

		void onRssi(int rssi);

	}

}
