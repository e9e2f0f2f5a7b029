/*
 * FEC device built on a library-defined custom Pcc instead of a plugin SDK Pcc. requestAccess
 * calls the custom Pcc directly, then posts a SUCCESS result carrying the Pcc's current state to
 * the device thread, so the result always arrives after the request has returned. Packets pass
 * through processPacket to the registered helpers. A CPMM helper variant derives power-only
 * packets from trainer data until the trainer is seen sending real CPMM packets.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.characteristics.CPMM_Helper;
import com.ralrevio.connector.conn.characteristics.fec.FECKickrHelper;
import com.ralrevio.connector.conn.characteristics.fec.FECSpinDownHelper;
import com.ralrevio.connector.conn.profiles.ANTCustomPccFEC;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.fec.FECSpecificTrainerDataPacket;

public class ANTDeviceFEC extends ANTDeviceCustom {

	public ANTDeviceFEC(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
		super(context, connectionParams, observer);
	}

	private static final Logger LOG = new Logger("ANTDeviceFEC");

	@Override
	public Logger L() {
		return LOG;
	}

	@Override
	public String toString() {
		return "ANTDeviceFEC [" + getDeviceNumber() + "]";
	}

	private class MyCPMM_Helper extends CPMM_Helper {

		/**
		 * Stays false until the first real CPMM_Packet arrives, and stays true after that.
		 */
		boolean supportsCPMM_Packet;

		@Override
		public void processPacket(Packet packet) {
			// Every packet, including the trainer packet itself, goes to the parent helper first;
			// the synthetic packet is an extra call on top of that.
			super.processPacket(packet);

			if (!supportsCPMM_Packet) {
				// Once real CPMM_Packets are seen, no synthetic ones are needed any more
				if (packet instanceof CPMM_Packet) {
					supportsCPMM_Packet = true;
				} else {
					Packet.Type type = packet.getType();
					switch (type) {
					case FECSpecificTrainerDataPacket:
						// convert FECSpecificTrainerDataPacket into a synthetic CPMM_Packet carrying only power
						FECSpecificTrainerDataPacket trainerPacket = (FECSpecificTrainerDataPacket) packet;
						// Stamped with the trainer packet's time so the derived power lines up
						// with its source sample.
						CPMM_Packet cpmmPacket = new CPMM_Packet(packet.getTimeMs());

						Integer power = trainerPacket.getPowerW();
						// A trainer packet without power produces nothing. A packet with
						// getPowerW() of 250 yields one CPMM_Packet with power 250.
						if (power != null) {
							cpmmPacket.setPower(power);
							super.processPacket(cpmmPacket);
						}
						break;
					default:
						break;
					}
				}
			}
		}

		protected MyCPMM_Helper() {
			super(null);
		}
	}

	private class MyFECKickrHelper extends FECKickrHelper {
	}

	private class MyFECSpinDownHelper extends FECSpinDownHelper {
	}

	private ANTCustomPccFEC mANTCustomPccFEC;

	@Override
	public void processPacket(Packet packet) {
		LOG.v("processPacket", packet);
		super.processPacket(packet);
	}

	@Override
	protected void requestAccess(final Context context) {
		mANTCustomPccFEC.requestAccess();

		LOG.i(">> Thread onRequestAccessResult in requestAccess");

		// Posting instead of calling directly runs the result callback on the device thread after
		// requestAccess has returned.
		mThread.post(new Runnable() {
			@Override
			public void run() {
				LOG.i("<< Thread onRequestAccessResult in requestAccess");

				DeviceState newDeviceState = mANTCustomPccFEC.getCurrentDeviceState();

				// The result passed here is always SUCCESS. The device state is read when the
				// runnable runs, not when access was requested.
				onRequestAccessResult(mANTCustomPccFEC, RequestAccessResult.SUCCESS, newDeviceState);
			}
		});
	}

}
