/*
 * Gives the zone base class the current-zone heading and the last bpm read from the Bluetooth
 * manager. It is available while heart-rate data is reported.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager;
import com.ixmevel.callevel.pro.R;

class CurrentHeartRateZoneCue extends AbstractHeartRateZoneCue {

    CurrentHeartRateZoneCue(long dateOfBirthMs, boolean allowFunCues) {
        super(dateOfBirthMs, allowFunCues);
    }

    @Override
    protected int getHeadingResource() {
        return R.raw.current_heartrate_zone;
    }

    @Override
    protected int getHeartRate() {
        return BluetoothDeviceManager.getInstance(context).getLastReadBpm();
    }

    @Override
    public boolean isAvailable() {
        BluetoothDeviceManager deviceManager = BluetoothDeviceManager.getInstance(context);
        return deviceManager.hasHeartRateData();
    }
}
