package com.samsung.android.sdk.health.sensor.protocol;

import android.content.Context;

import com.samsung.android.sdk.health.sensor._private._ShealthSensorDevice;
import com.samsung.android.sdk.health.sensor.capability.ShealthSensorCapability;

/**
 * Defines the protocol implementation of the profile specified by the profile handler.
 */
public interface ShealthProtocolInterface {
	/**
	 * These are the same codes as in ShealthSensorProfileHandlerInterface. Keep the two tables in
	 * step when adding or changing one.
	 */
	public final static int ERROR_NONE = 0x0000;
	public final static int ERROR_FAILURE = 1000;
	/**
	 * The values 1001 through 1008 follow from ERROR_FAILURE, so changing ERROR_FAILURE shifts
	 * every one of them.
	 */
	public final static int ERROR_WRONG_REQUEST = ERROR_FAILURE + 1;
	public final static int ERROR_NOT_SUPPORTED = ERROR_FAILURE + 2;
	public final static int ERROR_NO_RESPONSE = ERROR_FAILURE + 3;
	public final static int ERROR_DEVICE_BUSY = ERROR_FAILURE + 4;
	public final static int ERROR_DATA_NOT_FOUND = ERROR_FAILURE + 5;
	public final static int ERROR_CONNECTION_LOST = ERROR_FAILURE + 6;
	public final static int ERROR_NOT_READY = ERROR_FAILURE + 7;
	/**
	 * Here too finalize() has the same signature as Object's, so the garbage collector may call it
	 * as well as the owning handler.
	 */
	public final static int ERROR_INVALID_RESPONSE = ERROR_FAILURE + 8;


	/**
	 * Initialization for this protocol
	 * @param context An application context
 	 * @param listener A listener for protocol events
 	 * @param device A device being handled by the profile
	 * @param param A parameter for initialize this protocol
	 * @return result code of this call
	 * <ul>
	 *	<li>{@link #ERROR_FAILURE} </li>
	 * 	<li>{@link #ERROR_NONE} </li>
	 * </ul>
	 */
	public int initialize(Context context, ShealthProtocolListener listener, _ShealthSensorDevice device, Object param);

	/**
	 * releasing instances for this protocol
	 */
	public void finalize();

	/**
	 * Acquires the capability of the protocol specified by this protocol and its profile
	 * @return A capability of this protocol
	 */
	public ShealthSensorCapability getCapability();

	/**
	 * Returns the remote device which supports the profile and the protocol
	 * @return a remote device that this protocol supports
	 */
	public _ShealthSensorDevice getDevice();

	/**
	 * Called when a HealthService wants to provide a raw data
	 * @return result code of this call
	 * <ul>
	 *	<li>{@link #ERROR_FAILURE} </li>
	 * 	<li>{@link #ERROR_NONE} </li>
	 * </ul>
	 */
	public int notifyRawDataReceived(byte[] data);

	/**
	 * Called when a procedure is requested from a health service
	 * For example,a protocol periodically requests the data from a remote device
	 * @return result code of this call
	 * <ul>
	 *	<li>{@link #ERROR_FAILURE} </li>
	 * 	<li>{@link #ERROR_NONE} </li>
	 * </ul>
	 */
	public int request(_ShealthSensorDevice.Command command);

	/**
	 * Returns the name of the protocol
	 * @return the name of the current protocol
	 */
	public String getProtocolName();

	/**
	 * To start
	 * @return result code of this call
	 * <ul>
	 *	<li>{@link #ERROR_FAILURE} </li>
	 * 	<li>{@link #ERROR_NONE} </li>
	 * </ul>
	 */
	public int notifyStart();

	/**
	 * To stop
	 * @return result code of this call
	 * <ul>
	 *	<li>{@link #ERROR_FAILURE} </li>
	 * 	<li>{@link #ERROR_NONE} </li>
	 * </ul>
	 */
	public int notifyStop();
}
