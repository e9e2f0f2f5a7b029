/*
 * Turns plugin device state changes into events posted on the device's thread: SEARCHING and
 * TRACKING trigger a tracking refresh, and DEAD or CLOSED send a Connected device to Recovering.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

class DeviceStateReceiver implements AntPluginPcc.IDeviceStateChangeReceiver {
    ANTDevice device;

    @Override
    public void onDeviceStateChange(final DeviceState deviceState) {
        // Dropped before posting, since switching on a null enum in the runnable would throw.
        if (deviceState == null) {
            device.L().e("<< PCC onDeviceStateChange deviceState null");
            return;
        }

        device.L().i("<< PCC onDeviceStateChange", deviceState);

        device.L().i(">> Thread handleEvent in onDeviceStateChange", deviceState);
        device.mThread.post(new Runnable() {

            @Override
            public void run() {
                device.L().i("<< Thread handleEvent in onDeviceStateChange", deviceState);

                switch (deviceState) {
                case SEARCHING:
                case TRACKING:
                    device.handleEvent(ANTDevice.Event.pcc_searching_tracking);
                    break;

                case DEAD:
                case CLOSED:
                    device.handleEvent(ANTDevice.Event.pcc_closed_dead);
                    break;
                // Other values, such as UNRECOGNIZED, post nothing to the state machine.
                default:
                }
            }
        });
    }
}
