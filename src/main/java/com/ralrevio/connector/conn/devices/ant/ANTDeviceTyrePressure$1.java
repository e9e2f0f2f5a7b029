/*
 * Connects the tyre pressure profile to an ANTDeviceTyrePressure. It answers context and handler
 * requests from the device and passes each profile packet straight to device.processPacket.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;

import com.ralrevio.connector.conn.profiles.ANTCustomPcc;
import com.ralrevio.connector.packets.Packet;

/* package */ class ANTDeviceTyrePressure__mANTCustomPccTyrePressure__Parent implements ANTCustomPcc.Parent {

	/* package */ ANTDeviceTyrePressure device;

	@Override
	public Context getContext() {
		return device.getContext();
	}

	@Override
	public Handler getThread() {
		return device.getThread();
	}

	@Override
	public void onPacket(Packet packet) {
		device.processPacket(packet);
	}	
}
