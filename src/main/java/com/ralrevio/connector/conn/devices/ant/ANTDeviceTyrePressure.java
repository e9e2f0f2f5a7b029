/*
 * Device wrapper for a tyre pressure sensor reached through a custom profile. requestAccess starts
 * the profile and then posts a SUCCESS access result, with the profile's current device state, to
 * mThread.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.profiles.ANTCustomPccTyrePressure;

public class ANTDeviceTyrePressure extends ANTDeviceCustom {

    public ANTDeviceTyrePressure(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }
    /**
     * The logger is static, so every tyre pressure device logs through one shared instance.
     */
    private final static Logger LOG = new Logger("ANTDeviceTyrePressure");
    
	@Override
	protected Logger L() {
		return LOG;
	}
	
	private ANTCustomPccTyrePressure mANTCustomPccTyrePressure;
	
	@Override
	protected void requestAccess(Context context) {
		mANTCustomPccTyrePressure.requestAccess();
    	LOG.i(">> Thread onRequestAccessResult in requestAccess");
    	// Posting defers onRequestAccessResult to mThread, so it runs after requestAccess has
    	// returned; the device state is read when the task runs.
    	mThread.post(new Runnable() {
    		@Override
    		public void run() {
    			LOG.i("<< Thread onRequestAccessResult in requestAccess");
    			final RequestAccessResult requestAccessResult = RequestAccessResult.SUCCESS;
    			DeviceState deviceState = mANTCustomPccTyrePressure.getCurrentDeviceState();
    			onRequestAccessResult(mANTCustomPccTyrePressure, requestAccessResult, deviceState);
    		}
    	});
	}
	
	@Override
	public String toString() {
		// Unlike the other devices here, toString omits the device number, so every instance
		// prints the same text.
		return "ANTDeviceTyrePressure []";
	}	
}
