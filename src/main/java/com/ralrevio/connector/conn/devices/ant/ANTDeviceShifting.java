/*
 * Device wrapper for a shifting sensor reached through the custom shifting profile. requestAccess
 * starts the profile and then reports an access result on the device thread, using the profile's
 * current device state.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.profiles.ANTCustomPccShifting;

public class ANTDeviceShifting extends ANTDeviceCustom {

    public ANTDeviceShifting(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }
    
	Logger LOG = new Logger("ANTDeviceShifting");
	
	@Override
	protected Logger L() {
		return LOG;
	}
	
	/**
	 * Profile that requestAccess starts and later asks for its current device state.
	 */
	private ANTCustomPccShifting mANTCustomPccShifting;
	
	@Override
    protected void requestAccess(Context context) {
		LOG.i("requestAccess");
		mANTCustomPccShifting.requestAccess();
    	LOG.i(">> Thread onRequestAccessResult in requestAccess");
    	// Posting defers onRequestAccessResult to mThread, so it runs on that handler's thread
    	// after requestAccess has returned.
    	mThread.post(new Runnable() {
    		@Override
    		public void run() {
    			LOG.i("<< Thread onRequestAccessResult in requestAccess");
    			// The access result is fixed at SUCCESS; only the device state is read from the
    			// profile, at the time the posted task runs.
    			RequestAccessResult requestAccessResult = RequestAccessResult.SUCCESS;
    			DeviceState deviceState = mANTCustomPccShifting.getCurrentDeviceState();
    			onRequestAccessResult(mANTCustomPccShifting, requestAccessResult, deviceState);
    		}
    	});
    }
    
    @Override
    public String toString() {
        return "ANTDeviceShifting [" + getDeviceNumber() + "]";
    }
}
