/*
 * Supplies the total-distance specifics for the shared distance-goal screen in DistanceFragment:
 * the layout and title to show, how to build a new goal or update an existing one, and the
 * analytics event describing a newly set goal. The goal it builds or updates is always a
 * TotalDistanceGoal, which the logging and update steps cast to.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.goals.model.GoalType;
import androidx.annotation.LayoutRes;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.pro.R;

public class TotalDistanceFragment extends DistanceFragment {
    @Override
    protected Goal generateGoal() {
        // A new goal starts with zero progress, in meters, and copies the activity type and target
        // distance held in the parent's fields.
        final TotalDistanceGoal newGoal = new TotalDistanceGoal();
        newGoal.setActivityType(activityType);
        newGoal.setDistance(distance);
        newGoal.setProgressDistance(new Distance(0, Distance.DistanceUnits.METERS));

        return newGoal;
    }

    @Override
    protected EventNameAndProperties getExternalLoggingData(Goal newGoal) {
        // The cast relies on newGoal coming from generateGoal; the distance is reported in meters
        // whatever the user's display units.
        return new ActionEventNameAndProperties.TotalDistanceGoalSet(newGoal.getUuid().toString(),
                ((TotalDistanceGoal)newGoal).getDistance().getDistanceMagnitude(Distance.DistanceUnits.METERS),
                newGoal.getActivityType().getName(), newGoal.getTargetDate(), false);
    }

    @Override
    protected GoalType getGoalType() {
        return GoalType.TOTAL_DISTANCE;
    }

    @Override
    protected @LayoutRes int getLayoutResourceId() {
        return R.layout.total_distance_goal;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume, not just on creation, so the title is restored whenever the screen
        // comes back.
        getActivity().setTitle(R.string.goalInsights_TotalDist);
    }

    @Override
    protected Goal updateGoal() {
        // The cast requires existingGoal to be a TotalDistanceGoal; any other Goal subtype throws
        // ClassCastException.
        return updatedDistanceGoal((TotalDistanceGoal)existingGoal);
    }
}
