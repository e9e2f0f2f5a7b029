/*
 * Feeds the heart-rate zone base class with the average-zone heading and the trip's average heart
 * rate. It is available only while heart-rate data is reported.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;

class AverageHeartRateZoneCue extends AbstractHeartRateZoneCue {
    private final Trip trip;

    AverageHeartRateZoneCue(Trip trip, long dateOfBirthMs) {
        super(dateOfBirthMs, trip.isAllowFunCues());
        this.trip = trip;
    }

    @Override
    protected int getHeadingResource() {
        return R.raw.average_heartrate_zone;
    }

    @Override
    protected int getHeartRate() {
        // The cast truncates, so an average of 142.7 becomes 142.
        return (int) this.trip.getAverageHeartRate();
    }

    @Override
    public boolean isAvailable() {
        BluetoothDeviceManager deviceManager = BluetoothDeviceManager.getInstance(context);
        return deviceManager.hasHeartRateData();
    }
}
