/*
 * Announces the trip's average heart rate as a heading followed by the number resources from the
 * inherited language helper. It is available only while the Bluetooth manager reports heart-rate
 * data.
 */
package com.ixmevel.callevel.audiocue;

import android.net.Uri;

import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.List;

class AverageHeartRateCue extends AbstractAudioCue {
    private final Trip trip;

    AverageHeartRateCue(Trip trip) {
        super(new AudioCueUriManager(trip.isAllowFunCues()));
        this.trip = trip;
    }

    @Override
    public List<Uri> getAudioCues() {
        List<Uri> aCues = new ArrayList<>();
        List<Integer> hrResources = this.language.generateHeartRateResIdList(trip.getAverageHeartRate());
        // A null or empty number list yields an empty cue list, with no heading spoken alone.
        if (hrResources != null && !hrResources.isEmpty()) {
            aCues.add(audioCueUriManager.getUriForLocalAudioCueResource(R.raw.average_heartrate));
            for (Integer currResId : hrResources) {
                aCues.add(audioCueUriManager.getUriForLocalAudioCueResource(currResId));
            }
        }
        return aCues;
    }

    @Override
    public boolean isAvailable() {
        BluetoothDeviceManager deviceManager = BluetoothDeviceManager.getInstance(context);
        return deviceManager.hasHeartRateData();
    }
}
