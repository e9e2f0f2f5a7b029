package com.ixmevel.callevel.audiocue.language;

import com.ixmevel.callevel.audiocue.AudioCueUnit;
import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Simplified Chinese language class
 * Translating messages into lists of audio resource ids
 */

class SimplifiedChineseLanguage extends Language {

    /**
     * Generate Heart Rate audio code list
     *
     * @param heartRateInBpm heart rate in bpm
     * @return audio code list
     */
    @Override
    protected List<Integer> _generateHeartRateResIdList(double heartRateInBpm) {
        List<Integer> resourceList = new ArrayList<>();
        // The unit clip goes before the number, so the reading is spoken unit first and the number
        // itself is added without a unit word.
        resourceList.add(R.raw.beats_per_minute);
        resourceList.addAll(_generateResIdListWithoutUnit(heartRateInBpm, AudioCueUnit.BEATS_PER_MINUTE));
        return resourceList;
    }

    /**
     * Generate Pace audio code list
     *
     * @param paceMinutes pace minutes
     * @param paceSeconds pace seconds
     * @param distanceUnitsAreMetric unit is metric
     * @param speedCueListIsExtended list is extended
     * @return audio code list
     */
    @Override
    protected List<Integer> _generatePaceResIdList(long paceMinutes, long paceSeconds, boolean distanceUnitsAreMetric, boolean speedCueListIsExtended) {
        List<Integer> resourceList = new ArrayList<>();
        if (distanceUnitsAreMetric) {
            resourceList.add(R.raw.per_kilometer);
        } else {
            resourceList.add(R.raw.per_mile);
        }

        // A whole-minute pace always uses the form with unit words, even when the short form was
        // asked for.
        if (paceSeconds == 0) {
            speedCueListIsExtended = true;
        }

        if (speedCueListIsExtended) {
            resourceList.addAll(_generateResIdList(paceMinutes, AudioCueUnit.MINUTE));
        } else {
            resourceList.addAll(_generateResIdListWithoutUnit(paceMinutes, AudioCueUnit.MINUTE));
        }

        // Zero seconds adds nothing, so a 6:00 pace reads as the unit clip followed by "6
        // minutes".
        if (paceSeconds > 0) {
            if (speedCueListIsExtended) {
                resourceList.addAll(_generateResIdList(paceSeconds, AudioCueUnit.SECOND));
            } else {
                resourceList.addAll(_generateResIdListWithoutUnit(paceSeconds, AudioCueUnit.SECOND));
            }
        }

        return resourceList;
    }

    /**
     * Generate Speed audio code list
     *
     * @param speed speed
     * @param distanceUnitsAreMetric unit is metric
     * @return audio code list
     */
    @Override
    protected List<Integer> _generateSpeedResIdList(double speed, boolean distanceUnitsAreMetric) {
        List<Integer> resourceList = new ArrayList<>();
        // "speed in kph" or "speed in mph"
        if (distanceUnitsAreMetric) {
            // As with heart rate, the rate clip comes first and the number follows without a unit.
            resourceList.add(R.raw.kilometers_per_hour);
            resourceList.addAll(_generateResIdListWithoutUnit(speed, AudioCueUnit.KILOMETER));
        }
        else {
            resourceList.add(R.raw.miles_per_hour);
            resourceList.addAll(_generateResIdListWithoutUnit(speed, AudioCueUnit.MILE));
        }

        return resourceList;
    }

}
