/*
 * Device wrapper for a Shimano Di2 system over a custom profile. It holds the front and rear gear
 * counts that its profile callbacks fill in, and the button helper those callbacks feed.
 * createGearStatus combines a gear index from a battery and speeds page with the stored count for
 * that side. requestAccess starts the profile, then posts a SUCCESS access result with the
 * profile's current state to mThread.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.connector.conn.characteristics.ButtonInputHelper;
import com.ralrevio.connector.conn.profiles.ANTCustomPccShim;
import com.ralrevio.connector.pages.shimano.ANTDataPageShimBattSpeeds;

public class ANTDeviceShimanoDi2 extends ANTDeviceCustom {

    public ANTDeviceShimanoDi2(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }
    Logger LOG = new Logger("ANTDeviceShimanoDi2");
    
    /* package */ int numberOfGearsFront;
    /* package */ int numberOfGearsRear;
    
    /* package */ ButtonInputHelper mButtonInputHelper;
    
	@Override
	protected Logger L() {
		return LOG;
	}
	
	private ANTCustomPccShim mANTCustomPccShim;
	
	/* package */ final GearSelection.GearStatus createGearStatus(ANTDataPageShimBattSpeeds adp, GearSelection.GearType gearType) {
    	// The zero-based index is passed on unchanged. For example, rear index 2 with
    	// numberOfGearsRear at 11 gives (REAR, 2, 11), and any negative index gives null.
    	final int zeroBasedIndex = adp.getGearIndex(gearType);
    	if (zeroBasedIndex >= 0) {
    		// The total is whatever the last VALID bike status page stored for this side, or 0 if
    		// no such page has arrived.
    		final int totalGears = getNumberOfGears(gearType);
    		return new GearSelection.GearStatus(gearType, zeroBasedIndex, totalGears);
    	} else {
    		LOG.w("createGearStatus invalid current gear");
    	}
    	return null;
    }
	
	private int getNumberOfGears(GearSelection.GearType gearType) {
		// Any type other than FRONT or REAR is passed by name to Logger.assert_ and yields -1.
		switch (gearType) {
        case FRONT: return numberOfGearsFront;
        case REAR: return numberOfGearsRear;
        default:
        	Logger.assert_(gearType.name());
        	return -1;
    	}
	}


    @Override
    protected void requestAccess(Context context) {
    	LOG.i("requestAccess");
    	mANTCustomPccShim.requestAccess();
    	LOG.i(">> Thread onRequestAccessResult in requestAccess");
    	// onRequestAccessResult runs later on mThread, after requestAccess returns, with a fixed
    	// SUCCESS result and the profile's state as read at that moment.
    	mThread.post(new Runnable() {
    		@Override
    		public void run() {
    			LOG.i("<< Thread onRequestAccessResult in requestAccess");
    			RequestAccessResult requestAccessResult = RequestAccessResult.SUCCESS;
    			DeviceState deviceState = mANTCustomPccShim.getCurrentDeviceState();
    			onRequestAccessResult(mANTCustomPccShim, requestAccessResult, deviceState);
    		}
    	});
    }
	
	@Override
	public String toString() {
		return "ANTDeviceShimanoDi2 [" + getDeviceNumber() + "]";
	}
}
