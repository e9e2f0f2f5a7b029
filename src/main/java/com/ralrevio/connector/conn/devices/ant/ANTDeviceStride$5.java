/*
 * Handles the stride profile's access result for an ANTDeviceStride. It reports the result to the
 * device and, when a Pcc object comes back, subscribes the device's four receivers. Those
 * receivers cover stride count, cadence, speed and distance.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

/* package */ class ANTDeviceStride__mPluginAccessResultReceiver__IPluginAccessResultReceiver implements AntPluginPcc.IPluginAccessResultReceiver<AntPlusStrideSdmPcc> {
	
	/* package */ ANTDeviceStride device;
	
	@Override
	public void onResultReceived(AntPlusStrideSdmPcc pcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {
		device.LOG.i("<< PCC onResultReceived", requestAccessResult, deviceState);
		
		// A null result is logged and dropped before the device sees it, and in that case no
		// subscription happens.
		if (requestAccessResult == null) {
			device.LOG.e("onResultReceived requestAccessResult null");
			return;
		}
		
		// The device is told of every non-null result, including failures. Subscription below
		// depends only on whether pcc is non-null, not on the result value.
		device.onRequestAccessResult(pcc, requestAccessResult, deviceState);
		
		// Each receiver is taken from the device field at this moment, so it must already be set
		// before access completes.
		if (pcc != null) {
			device.LOG.d(">> PCC subscribeStrideCountEvent");
			pcc.subscribeStrideCountEvent(device.mStrideCountReceiver);
			
			device.LOG.d(">> PCC subscribeInstantaneousCadenceEvent");
			pcc.subscribeInstantaneousCadenceEvent(device.mInstantaneousCadenceReceiver);

			device.LOG.d(">> PCC subscribeInstantaneousSpeedEvent");
			pcc.subscribeInstantaneousSpeedEvent(device.mInstantaneousSpeedReceiver);

			device.LOG.d(">> PCC subscribeDistanceEvent");
			pcc.subscribeDistanceEvent(device.mDistanceReceiver);
		}
	}
}
