package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.log.Logger;

/**
 * Turns stride plugin events for stride count, cadence, speed and distance into RSCM packets.
 */
class ANTDeviceStride extends ANTDevice {

    ANTDeviceStride(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }
    
    Logger LOG = new Logger("ANTDeviceStride");
    
	@Override
	protected Logger L() {
		return LOG;
	}
    
    /**
     * Records whether a non-zero cadence or speed has been seen. Until then, cadence and speed
     * values are not reported.
     */
    /* package */ static class MustLock {
        /**
         * Both flags only ever go from false to true. Every access synchronizes on this object.
         */
        boolean detectedCadenceSupport = false;
        boolean detectedSpeedSupport = false;

        private MustLock() {}
    }
    
    /* package */ ANTDeviceStride.MustLock mustLock = new MustLock();
	
    /**
     * These receivers are handed to the Pcc on a result with a Pcc, so they must be set before
     * that result arrives.
     */
    AntPlusStrideSdmPcc.IStrideCountReceiver mStrideCountReceiver;
    AntPlusStrideSdmPcc.IInstantaneousCadenceReceiver mInstantaneousCadenceReceiver;
    AntPlusStrideSdmPcc.IInstantaneousSpeedReceiver mInstantaneousSpeedReceiver;
    AntPlusStrideSdmPcc.IDistanceReceiver mDistanceReceiver;
	
	@Override
	protected void requestAccess(Context context) {
		/*
		 * Requests access to the stride plugin; the Pcc object is delivered to
		 * mPluginAccessResultReceiver and state changes to mDeviceStateChangeReceiver.
		 */
		LOG.d(">> PCC requestAccess AntPlusStrideSdmPcc");
		AntPlusStrideSdmPcc.requestAccess(context,
				getDeviceNumber(), 
				0, 
				mPluginAccessResultReceiver, 
				mDeviceStateChangeReceiver);
	}
	
	/**
	 * Receives the result of the access request and, when a Pcc object is provided, subscribes to
	 * its stride count, cadence, speed and distance events.
	 */
	private AntPluginPcc.IPluginAccessResultReceiver<AntPlusStrideSdmPcc> mPluginAccessResultReceiver = new AntPluginPcc.IPluginAccessResultReceiver<AntPlusStrideSdmPcc>() {
		
		@Override
		public void onResultReceived(AntPlusStrideSdmPcc stridePcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {
			
			LOG.i("<< PCC onResultReceived", requestAccessResult, deviceState);
			
			// A null result is dropped before onRequestAccessResult, so no state change is
			// reported.
			if (requestAccessResult == null) {
				LOG.e("onResultReceived requestAccessResult null");
				return;
			}
			
			onRequestAccessResult(stridePcc, requestAccessResult, deviceState);
			
			// onRequestAccessResult has already run even when no Pcc was delivered, but
			// subscribing needs one.
			if (stridePcc != null) {
				LOG.d(">> PCC subscribeStrideCountEvent");
				stridePcc.subscribeStrideCountEvent(mStrideCountReceiver);
				
				LOG.d(">> PCC subscribeInstantaneousCadenceEvent");
				stridePcc.subscribeInstantaneousCadenceEvent(mInstantaneousCadenceReceiver);

				LOG.d(">> PCC subscribeInstantaneousSpeedEvent");
				stridePcc.subscribeInstantaneousSpeedEvent(mInstantaneousSpeedReceiver);

				LOG.d(">> PCC subscribeDistanceEvent");
				stridePcc.subscribeDistanceEvent(mDistanceReceiver);
			}
		}
	};
	
	@Override
	public String toString() {
		return "ANTDeviceStride [" + getDeviceNumber() + "]";
	}
}
