package com.samsung.android.sdk.health.sensor.protocol;

import android.os.Bundle;

import com.samsung.android.sdk.health.sensor._private._ShealthSensorDevice;

/**
 * A protocol uses these callbacks to reach its owner. sendRawData passes outgoing bytes to the
 * transport and returns a result code.
 */
public interface ShealthProtocolListener {

	/**
	 * Sends the raw data packet to the transport
	 */
	public int sendRawData(byte[] data);

	/**
	 * Notifies that a response is received
	 */
	public void onResponseReceived(_ShealthSensorDevice.Response response);

	/**
	 * Notifies that data is received
	 */
	public void onDataReceived(_ShealthSensorDevice._Health data, Bundle bundle);

	/**
	 * Notifies that data obtaining has started
	 */
	public void onDataStarted(int error);

	/**
	 * Notifies that data obtaining has stopped
	 */
	public void onDataStopped(int error, int originator);

	/**
	 * Notifies that the profile state has changed
	 */
	public void onStateChanged(int state);
}
