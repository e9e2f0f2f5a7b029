/*
 * Receives the plugin's answer to a cadence access request and forwards it to the device. When a
 * Pcc came back, it subscribes the device's raw cadence receiver so that cadence data starts
 * flowing.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

class CadenceResultReceiver implements AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc> {

	ANTDeviceBaseSpeedCadence device;

	@Override
	public void onResultReceived(AntPlusBikeCadencePcc antPlusBikeCadencePcc, RequestAccessResult requestAccessResult,
			DeviceState newDeviceState) {
		this.device.L().i("<< PCC onResultReceived", requestAccessResult, newDeviceState);

		// A null result is logged and dropped without telling the device.
		if (requestAccessResult == null) {
			this.device.L().e("onResultReceived requestAccessResult null");
			return;
		}

		// The device is told about the result before subscription, and also when the Pcc is null,
		// so failed requests still reach it.
		this.device.onRequestAccessResult(antPlusBikeCadencePcc, requestAccessResult, newDeviceState);

		if (antPlusBikeCadencePcc != null) {
			this.device.L().d(">> PCC subscribeRawCadenceDataEvent");
			antPlusBikeCadencePcc.subscribeRawCadenceDataEvent(this.device.mRawCadenceDataReceiver);
		} else {
			this.device.L().e("onResultReceived antPlusBikeCadencePcc null");
		}
	}
}
