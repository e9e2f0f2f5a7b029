/*
 * Requests ANT+ plugin access for a bike speed sensor, a cadence sensor or both, as the access
 * step shared by subclasses such as ANTDeviceCadence. When both are wanted, speed access is
 * requested first with the combined-sensor flag set. The device number is then parked in mustLock
 * so that SpeedResultReceiver requests cadence access only after the speed answer arrives. The
 * receiver fields are read by the separate receiver classes in this package, which synchronize on
 * mustLock for that hand-off.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

abstract class ANTDeviceBaseSpeedCadence extends ANTDevice {

	protected ANTDeviceBaseSpeedCadence(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
		super(context, connectionParams, observer);
	}

	/**
	 * mHasSpeed and mHasCadence decide which plugins requestAccess asks for.
	 */
	private boolean mHasSpeed;

	private boolean mHasCadence;

	class MustLock {

		/**
		 * Device number waiting for a deferred cadence access request, or -1 for none; it is
		 * guarded by synchronizing on mustLock.
		 */
		int pendingAccessDeviceNumber;

	}

	MustLock mustLock = new MustLock();

	AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc> mCadencePluginAccessResultReceiver;
	AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> mSpeedPluginAccessResultReceiver;
	AntPlusBikeCadencePcc.IRawCadenceDataReceiver mRawCadenceDataReceiver;
	AntPlusBikeSpeedDistancePcc.IRawSpeedAndDistanceDataReceiver mRawSpeedAndDistanceDataReceiver;

	/**
	 * A no-op state listener passed with the deferred cadence request, so that request reports no
	 * state changes of its own.
	 */
	static final AntPluginPcc.IDeviceStateChangeReceiver DEVICE_STATE_CHANGE_RCVER_STUB = new AntPluginPcc.IDeviceStateChangeReceiver() {
		@Override
		public void onDeviceStateChange(DeviceState newDeviceState) {
		}
	};

	@Override
	protected void requestAccess(final Context context) {
		final boolean requestSpeed = this.mHasSpeed;
		// Cadence is paired with speed only when both are present; a cadence-only device takes the
		// else branch below. Speed and cadence both true gives one combined speed request plus a
		// deferred cadence request. Speed false and cadence true gives one direct cadence request.
		final boolean requestCadence = this.mHasSpeed && this.mHasCadence;

		final int deviceNumber = getDeviceNumber();

		synchronized (this.mustLock) {
			// Cleared first so that a number left from an earlier call can't trigger an unwanted
			// cadence request.
			this.mustLock.pendingAccessDeviceNumber = -1;

			if (requestSpeed) {
				this.L().i(">> PCC requestAccess AntPlusBikeSpeedDistancePcc");

				// The fourth argument tells the plugin whether the sensor is a combined speed and
				// cadence sensor.
				AntPlusBikeSpeedDistancePcc.requestAccess(context, //
						deviceNumber, 0, requestCadence, //
						this.mSpeedPluginAccessResultReceiver, this.mDeviceStateChangeReceiver);
			}

			// The number is stored while holding the lock, so SpeedResultReceiver, which reads it
			// under the same lock, can't run its check before the number is in place, even if the
			// speed result arrives quickly.
			if (requestCadence) {
				// Cadence access is requested once the speed access result arrives
				this.mustLock.pendingAccessDeviceNumber = deviceNumber;
			} else if (this.mHasCadence) {
				this.L().i(">> PCC requestAccess AntPlusBikeCadencePcc");

				AntPlusBikeCadencePcc.requestAccess(context, //
						deviceNumber, 0, false, //
						this.mCadencePluginAccessResultReceiver, this.mDeviceStateChangeReceiver);
			}
		}
	}

}
