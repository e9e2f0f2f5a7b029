/*
 * Handles the plugin's answer to a speed access request. It forwards the answer to the device and
 * subscribes to raw speed data when a Pcc came back. For combined sensors, it then issues the
 * cadence access request that requestAccess parked in mustLock.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

class SpeedResultReceiver implements AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> {

	ANTDeviceBaseSpeedCadence device;

	@Override
	public void onResultReceived(AntPlusBikeSpeedDistancePcc antPlusBikeSpeedPcc, RequestAccessResult requestAccessResult,
			DeviceState newDeviceState) {
		this.device.L().i("<< PCC onResultReceived", requestAccessResult, newDeviceState);

		// A null result returns before touching mustLock, so any pending device number stays set.
		if (requestAccessResult == null) {
			this.device.L().e("onResultReceived requestAccessResult null");
			return;
		}

		this.device.onRequestAccessResult(antPlusBikeSpeedPcc, requestAccessResult, newDeviceState);

		// The lock is held across the check, the cadence request and the reset, so requestAccess
		// can't change the pending number in between.
		synchronized (this.device.mustLock) {
			if (antPlusBikeSpeedPcc != null) {
				this.device.L().d(">> PCC subscribeRawSpeedAndDistanceDataEvent");
				antPlusBikeSpeedPcc.subscribeRawSpeedAndDistanceDataEvent(this.device.mRawSpeedAndDistanceDataReceiver);

				if (this.device.mustLock.pendingAccessDeviceNumber != -1) {
					this.device.L().i("onResultReceived pendingAccessDeviceNumber found",
							this.device.mustLock.pendingAccessDeviceNumber);

					Context context = this.device.getContext();

					this.device.L().i(">> PCC requestAccess AntPlusBikeCadencePcc");

					// Cadence is requested with the combined-sensor flag set and with the no-op
					// state listener.
					AntPlusBikeCadencePcc.requestAccess(context, //
							this.device.mustLock.pendingAccessDeviceNumber, 0, true, //
							this.device.mCadencePluginAccessResultReceiver,
							ANTDeviceBaseSpeedCadence.DEVICE_STATE_CHANGE_RCVER_STUB);
				}
			} else {
				this.device.L().e("onResultReceived antPlusBikeSpeedPcc null");
			}

			// Cleared whether or not a Pcc came back, so a failed speed request drops the pending
			// cadence request instead of keeping it for later.
			this.device.mustLock.pendingAccessDeviceNumber = -1;
		}
	}
}
