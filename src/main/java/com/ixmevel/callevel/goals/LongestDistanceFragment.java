/*
 * Editing screen for the longest single-activity distance goal, built on DistanceFragment. It
 * turns the activity type and distance chosen there into a new LongestDistanceGoal or updates an
 * existing one. The saved goal is reported as a logging event.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.goals.model.GoalType;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.pro.R;

public class LongestDistanceFragment extends DistanceFragment {
    @Override
    protected Goal generateGoal() {
        LongestDistanceGoal goal = new LongestDistanceGoal();
        goal.setActivityType(activityType);
        goal.setDistance(distance);
        goal.setProgressDistance(new Distance(0.0, Distance.DistanceUnits.METERS));  //a new goal starts with zero progress
        return goal;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.goals_longestActivityGoal);
    }

    @Override
    protected EventNameAndProperties getExternalLoggingData(Goal goal) {
        // The event carries the goal's id, the target distance in meters, the activity name and
        // the target date.
        LongestDistanceGoal localGoal = (LongestDistanceGoal)goal;
        return new ActionEventNameAndProperties.LongestDistanceGoalSet(
                localGoal.getUuid().toString(),
                localGoal.getDistance().getDistanceMagnitude(Distance.DistanceUnits.METERS),
                localGoal.getActivityType().getName(),
                localGoal.getTargetDate());
    }

    @Override
    protected GoalType getGoalType() {
        // Matches LongestDistanceGoal.getType, which also returns RACE_DISTANCE.
        return GoalType.RACE_DISTANCE;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.longest_distance_goal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title is restored when the user comes back to this fragment.
        getActivity().setTitle(R.string.goalInsights_SingleDist);
    }

    @Override
    protected Goal updateGoal() {
        // existingGoal must be a LongestDistanceGoal here, or the cast throws ClassCastException.
        return updatedDistanceGoal((LongestDistanceGoal)existingGoal);
    }
}
