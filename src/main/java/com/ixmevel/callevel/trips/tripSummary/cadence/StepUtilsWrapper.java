/*
 * Forwards calcMissingStepInfo unchanged to the static StepsUtils helper, turning it into an
 * instance method that can be passed to CadenceHelper through its constructor.
 */
package com.ixmevel.callevel.trips.tripSummary.cadence;

import com.ixmevel.callevel.trips.model.PointStats;
import com.ixmevel.callevel.trips.model.RKTripStepsData;
import com.ixmevel.callevel.trips.StepsUtils;

import java.util.List;

public class StepUtilsWrapper {
    public List<RKTripStepsData> calcMissingStepInfo(List<RKTripStepsData> rkTripStepsData, List<PointStats> timeStampStats, boolean distanceMode) {
        return StepsUtils.calcMissingStepInfo(rkTripStepsData, timeStampStats, distanceMode);
    }
}
