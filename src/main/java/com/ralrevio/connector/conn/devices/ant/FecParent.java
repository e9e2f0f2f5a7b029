/*
 * Connects the custom FEC Pcc back to its device: the context and handler come from the device,
 * and each received packet is fed into the device's helper fan-out.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;

import com.ralrevio.connector.conn.profiles.ANTCustomPcc;
import com.ralrevio.connector.packets.Packet;

class FecParent implements ANTCustomPcc.Parent {

	ANTDeviceFEC device;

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
