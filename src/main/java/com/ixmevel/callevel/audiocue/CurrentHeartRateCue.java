/*
 * Announces the most recent heart rate read from the Bluetooth manager, which is read each time
 * cues are generated, not at construction.
 */
package com.ixmevel.callevel.audiocue;

import android.net.Uri;

import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager;
import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.List;

class CurrentHeartRateCue extends AbstractAudioCue {

    CurrentHeartRateCue(boolean allowFunCues) {
        super(new AudioCueUriManager(allowFunCues));
    }

    @Override
    public List<Uri> getAudioCues() {
        List<Uri> aCues = new ArrayList<>();
        List<Integer> hrResources = language.generateHeartRateResIdList(
                BluetoothDeviceManager.getInstance(context).getLastReadBpm());
        // If the language helper returns no number resources, nothing is spoken, not even the
        // heading.
        if (hrResources != null && !hrResources.isEmpty()) {
            aCues.add(audioCueUriManager.getUriForLocalAudioCueResource(R.raw.current_heartrate));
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
