/*
 * Turns a trip's step samples into cadence chart data and averages that data.
 * loadStepDataAndcalculateCadence uses the step data handed in, or loads it from the repository
 * when that list is empty. buildCadenceDTO then completes the missing step info and adds one x
 * label and one y entry for each resulting sample. Whether the labels show distance or elapsed
 * time depends only on whether the distances list is empty. The nested factory wires up the
 * default dependencies from a Context.
 */
package com.ixmevel.callevel.trips.tripSummary.cadence;

import android.content.Context;

import com.ixmevel.callevel.trips.model.PointStats;
import com.ixmevel.callevel.trips.model.RKTripStepsData;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.tripSummary.StepsDataRepository;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.github.mikephil.charting.data.Entry;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds cadence chart data ({@link CadenceDTO}) for a trip.
 */
public class CadenceHelper {
    private StepsDataRepository stepsDataRepository;
    private StepUtilsWrapper stepUtilsWrapper;
    private RKDisplayUtilsWrapper rkDisplayUtilsWrapper;
    private Context context;

    public CadenceHelper(StepsDataRepository stepsDataRepository, StepUtilsWrapper stepUtilsWrapper, RKDisplayUtilsWrapper rkDisplayUtilsWrapper, Context context) {
        this.stepsDataRepository = stepsDataRepository;
        this.stepUtilsWrapper = stepUtilsWrapper;
        this.rkDisplayUtilsWrapper = rkDisplayUtilsWrapper;
        this.context = context;
    }


    /**
     * Each y entry's x value is its running index 0, 1, 2 and so on, not a time or a distance, so
     * it lines up with the label at the same position in the x list. With empty step data the
     * result carries only the total steps.
     */
    private CadenceDTO buildCadenceDTO(long totalSteps, ArrayList<String> distances, List<PointStats> pointStats, List<RKTripStepsData> rkTripStepsData) {
        // Only the emptiness of distances matters; its contents are never read in this class.
        boolean distanceMode = !distances.isEmpty();
        CadenceDTO cadence = new CadenceDTO();
        cadence.setTotalSteps(totalSteps);
        if(!rkTripStepsData.isEmpty()) {
            int index = 0;
            // The loop walks the list returned by calcMissingStepInfo, not the raw input, so
            // labels and entries follow that result.
            List<RKTripStepsData> stepInformation = stepUtilsWrapper.calcMissingStepInfo(rkTripStepsData, pointStats, distanceMode);
            for(RKTripStepsData dataPoint : stepInformation){
                // Example: in time mode an absolute interval of 90000 ms becomes 90 seconds before
                // it is formatted as minutes. In distance mode the sample's total distance is
                // formatted by the wrapper.
                String cadenceLabel = distanceMode ? rkDisplayUtilsWrapper.formatDistance(context, dataPoint.getTotalDistance())
                        : RKDisplayUtils.formatElapsedTimeInMinutes(dataPoint.getAbsoluteTimeIntervalMs() / 1000L); //seconds

                cadence.getxCadenceVals().add(cadenceLabel);
                cadence.getyCadenceVals().add(new Entry(index, dataPoint.getStrideRateSinceLastPoint()));
                index++;
            }
        }
        return cadence;
    }


    /**
     * Returns cadence average from given array list of entries. x values represent points in time
     * or on location, y values represent cadence averaged at that point
     */
    public static float calculateAverageCadence(ArrayList<Entry> yCadenceVals) {
        // The sum is a float, so each y keeps its fractional part: 80.6 and 79.7 give 160.3,
        // and 160.3 / 2 returns 80.15.
        float total = 0;
        for (Entry cadencePoint : yCadenceVals) {
            total += cadencePoint.getY();
        }

        // With an empty list the total stays 0, and 0 is returned before any division by a size of
        // zero. A list whose values sum to zero also returns 0.
        if (total == 0) {
            return 0;
        }

        return total / yCadenceVals.size();
    }

    /**
     * Emits a CadenceDTO, or completes empty when no step data is passed in and either the trip
     * has no step data or its activity type has no strides. The repository is queried only when
     * the passed list is empty.
     */
    public Maybe<CadenceDTO> loadStepDataAndcalculateCadence(Trip trip, ArrayList<String> distances, List<PointStats> timeStampStats, List<RKTripStepsData> rkTripStepsData) {
        if (!rkTripStepsData.isEmpty()) {
            // Step data is already at hand, no need to load it from the repository
            return Maybe.just(buildCadenceDTO(trip.getTotalSteps(), distances, timeStampStats, rkTripStepsData));
        }
        else {
            if(!trip.hasStepsData() || !trip.getActivityType().hasStrides()){
                return Maybe.empty();
            }
            else {
                // Loaded step data goes through the same buildCadenceDTO path, and the chain is
                // converted to a Maybe to match the other branches.
                return stepsDataRepository
                        .getStepsDataForTrip(trip)
                        .map(stepsData -> buildCadenceDTO(trip.getTotalSteps(), distances, timeStampStats, stepsData))
                        .toMaybe();
            }
        }
    }

    /**
     * Creates a CadenceHelper with a repository built from the given context and fresh wrapper
     * instances.
     */
    public static class CalculateCadanceHelperFactory {
        public CadenceHelper create(Context context) {
            StepsDataRepository stepsDataRepository = new StepsDataRepository(context);
            StepUtilsWrapper stepUtilsWrapper= new StepUtilsWrapper();
            RKDisplayUtilsWrapper rkDisplayUtilsWrapper = new RKDisplayUtilsWrapper();
            return new CadenceHelper(stepsDataRepository, stepUtilsWrapper, rkDisplayUtilsWrapper, context);
        }
    }
}
