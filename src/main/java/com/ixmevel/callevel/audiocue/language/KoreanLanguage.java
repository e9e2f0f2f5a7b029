/*
 * Builds Korean audio cue token lists for heart rate, pace and speed, with the unit recording
 * placed before the number tokens rather than after them as in the base class. Number tokens still
 * come from the inherited helpers.
 */
package com.ixmevel.callevel.audiocue.language;

import com.ixmevel.callevel.audiocue.AudioCueUnit;
import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Korean specific language implementation. The unit is spoken before the value.
 */
class KoreanLanguage extends Language {

    @Override
    protected List<Integer> _generateHeartRateResIdList(double heartRate) {
        List<Integer> heartRateIds = new ArrayList<>();
        // Heart rate skips decimals, so 72.6 becomes [beats_per_minute, number_72].
        heartRateIds.add(R.raw.beats_per_minute);
        heartRateIds.addAll(_generateResIdListWithoutUnit(heartRate, AudioCueUnit.BEATS_PER_MINUTE));

        return heartRateIds;
    }

    @Override
    protected List<Integer> _generatePaceResIdList(long minutesPerDistanceUnit, long secondsPerDistanceUnit,
                                                   boolean useMetric, boolean spellOutUnitsEntirely) {

        List<Integer> paceOutputIds = new ArrayList<>();

        // The distance unit leads here, whereas the base pace appends it last.
        if (useMetric) {
            paceOutputIds.add(R.raw.per_kilometer);
        } else {
            paceOutputIds.add(R.raw.per_mile);
        }

        // Whole-minute paces always carry the minute unit, e.g. 5:00 metric gives [per_kilometer,
        // number_5, minutes]. Seconds are then skipped.
        if (secondsPerDistanceUnit == 0) {
            spellOutUnitsEntirely = true;
        }

        if (spellOutUnitsEntirely) {
            paceOutputIds.addAll(_generateResIdList(minutesPerDistanceUnit, AudioCueUnit.MINUTE));
        } else {
            paceOutputIds.addAll(_generateResIdListWithoutUnit(minutesPerDistanceUnit, AudioCueUnit.MINUTE));
        }

        if (secondsPerDistanceUnit > 0) {
            if (spellOutUnitsEntirely) {
                paceOutputIds.addAll(_generateResIdList(secondsPerDistanceUnit, AudioCueUnit.SECOND));
            } else {
                paceOutputIds.addAll(_generateResIdListWithoutUnit(secondsPerDistanceUnit, AudioCueUnit.SECOND));
            }
        }

        return paceOutputIds;
    }

    @Override
    protected List<Integer> _generateSpeedResIdList(double averageSpeed, boolean useMetric) {
        List<Integer> speedIds = new ArrayList<>();

        // The double path speaks up to two decimals, so 12.5 gives [kilometers_per_hour,
        // number_12, point, number_5].
        if (useMetric) {
            speedIds.add(R.raw.kilometers_per_hour);
            speedIds.addAll(_generateResIdListWithoutUnit(averageSpeed, AudioCueUnit.KILOMETER));
        } else {
            speedIds.add(R.raw.miles_per_hour);
            speedIds.addAll(_generateResIdListWithoutUnit(averageSpeed, AudioCueUnit.MILE));
        }

        return speedIds;
    }
}
