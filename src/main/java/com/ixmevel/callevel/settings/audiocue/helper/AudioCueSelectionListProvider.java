/*
 * Builds an analytics label from the audio cue settings by checking eleven stat flags in a fixed
 * order and joining the names of those that are switched on.
 */
package com.ixmevel.callevel.settings.audiocue.helper;

import android.content.Context;

import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio stats the user has switched on, as one comma-separated text for analytics
 * ("Time, Distance, Average Pace"); "None" when no stat is on.
 */
final class AudioCueSelectionListProvider {

    /**
     * No instances are made; the class only holds the static helper.
     */
    private AudioCueSelectionListProvider() {
    }

    /**
     * The order of the checks sets the order of names in the result: with only Distance and
     * Current Heart Rate on, the result is "Distance, Current Heart Rate".
     */
    static String getAudioCueSelectionList(Context context, AudioCueSettings settings) {
        List<String> selected = new ArrayList<>();
        if (settings.isAudioCueTimeStatEnabled()) selected.add("Time");
        if (settings.isAudioCueDistanceStatEnabled()) selected.add("Distance");
        if (settings.isAudioCueAveragePaceStatEnabled()) selected.add("Average Pace");
        if (settings.isAudioCueAverageSpeedStatEnabled()) selected.add("Average Speed");
        if (settings.isAudioCueCurrentPaceStatEnabled()) selected.add("Current Pace");
        if (settings.isAudioCueCurrentSpeedStatEnabled()) selected.add("Current Speed");
        if (settings.isAudioCueCurrentSplitPaceStatEnabled()) selected.add("Current Split Pace");
        if (settings.isAudioCueCurrentSplitSpeedStatEnabled()) selected.add("Current Split Speed");
        if (settings.isAudioCueAverageHeartRateStatEnabled()) selected.add("Average Heart Rate");
        if (settings.isAudioCueAverageHeartRateZoneStatEnabled()) selected.add("Average Heart Rate Zone");
        if (settings.isAudioCueCurrentHeartRateStatEnabled()) selected.add("Current Heart Rate");
        // TextUtils.join puts ", " only between names, so a single enabled stat gives just its
        // name, and an empty list is caught first to give "None".
        return selected.isEmpty() ? "None" : android.text.TextUtils.join(", ", selected);
    }
}
