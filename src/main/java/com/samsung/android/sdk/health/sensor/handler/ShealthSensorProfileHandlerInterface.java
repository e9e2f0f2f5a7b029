package com.samsung.android.sdk.health.sensor.handler;

import android.content.Context;

import com.samsung.android.sdk.health.sensor._private._ShealthSensorDevice;
import com.samsung.android.sdk.health.sensor.capability.ShealthSensorCapability;
import com.samsung.android.sdk.health.sensor.protocol.ShealthProtocolInterface;

/**
 * Defines the capability of the profile specified by a specific protocol and a device.
 */
public interface ShealthSensorProfileHandlerInterface {
	/**
	 * Zero means success and every error is 1000 or more, so callers can treat any non-zero result
	 * as failure.
	 */
	public final static int ERROR_NONE = 0x0000;
	public final static int ERROR_FAILURE = 1000;
	/**
	 * Each error is ERROR_FAILURE plus an offset: ERROR_WRONG_REQUEST is 1001, up to
	 * ERROR_INVALID_RESPONSE at 1008.
	 */
	public final static int ERROR_WRONG_REQUEST = ERROR_FAILURE + 1;
	public final static int ERROR_NOT_SUPPORTED = ERROR_FAILURE + 2;
	public final static int ERROR_NO_RESPONSE = ERROR_FAILURE + 3;
	public final static int ERROR_DEVICE_BUSY = ERROR_FAILURE + 4;
	public final static int ERROR_DATA_NOT_FOUND = ERROR_FAILURE + 5;
	public final static int ERROR_CONNECTION_LOST = ERROR_FAILURE + 6;
	public final static int ERROR_NOT_READY = ERROR_FAILURE + 7;
	/**
	 * These values match ShealthProtocolInterface code for code, so a protocol result can be
	 * passed back as a handler result. Because finalize() has the same signature as Object's,
	 * implementations must declare it public, and the garbage collector may also call it.
	 */
	public final static int ERROR_INVALID_RESPONSE = ERROR_FAILURE + 8;

	/**
	 * Initializes the profile handler with specific protocol and a device.
	 * 
	 * @param context An application context
	 * @param listener A listener for listening messages from the profile handler
	 * @param device A device that is going to exchange data
	 * @param param A parameter can be null
	 * @return result code of this call
	 * <ul>
	 *	<li>{@link #ERROR_NONE}</li>
	 *	<li>Other non-zero value Returned an error code.</li>
	 * </ul>
	 */
	public int initialize(Context context, ShealthSensorProfileHandlerListener listener, _ShealthSensorDevice device, Object param);

	/**
	 * Finalizes the instance of the class.
	 */
	public void finalize();

	/**
	 * Returns a capability of the profile specified by the handler
	 * @return ShealthSensorCapability A capability of the profile
	 */
	public ShealthSensorCapability getCapability();

	/**
	 * Returns whether a protocol is supported
	 * @return whether a protocol is supported
	 */
	public boolean isProtocolSupported();

	/**
	 * Returns the remote device discovered by this handler
	 * @return a remote device that this profile handler supports
	 */
	public _ShealthSensorDevice getDevice();

	/**
	 * Sets the protocol for this profile handler
	 * @param protocol The protocol to be set
	 */
	public void setProtocol(ShealthProtocolInterface protocol);

	/**
	 * Returns the protocol
	 * @return the current protocol
	 */
	public ShealthProtocolInterface getProtocol();

	/**
	 * Requests with command
	 * @param command A command for the request
	 * @return result code of this call
	 * <ul>
	 *	<li>{@link #ERROR_NONE} </li>
	 * 	<li>{@link #ERROR_WRONG_REQUEST} the request is not supported in this profile </li>
	 * 	<li>{@link #ERROR_NO_RESPONSE} </li>
	 * 	<li>{@link #ERROR_DEVICE_BUSY} </li>
	 * 	<li>{@link #ERROR_NOT_READY} </li>
	 * 	<li>{@link #ERROR_CONNECTION_LOST} </li>
	 * </ul>
	 */
	public int request(_ShealthSensorDevice.Command command);

	/**
	 * Starts the data exchange on a transport layer.
	 * @return result code of this call
	 * <ul>
	 *	<li>{@link #ERROR_NONE} </li>
	 * 	<li>{@link #ERROR_FAILURE} </li>
	 * </ul>
	 */
	public int startReceivingData();

	/**
	 * Stops the data exchange on a transport layer.
	 * @return result code of this call
	 */
	public int stopReceivingData();
}
