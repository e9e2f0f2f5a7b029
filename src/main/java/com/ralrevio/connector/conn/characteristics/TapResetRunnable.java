package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.capabilities.DeviceTap;

class TapResetRunnable implements Runnable {
	
	DT_Helper helper;
	
	DeviceTap.TapType tapType;
	
	@Override
	public void run() {
		// Notify listeners that the tap data of this tap type was reset
		for (DeviceTap.Listener listener : helper.mListeners) {
			listener.onDeviceTapDataReset(tapType);
		}
	}
}
