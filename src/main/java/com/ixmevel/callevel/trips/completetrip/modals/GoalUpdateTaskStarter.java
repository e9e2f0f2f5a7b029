/*
 * Declares starting a goal update task for a list of distance goals.
 */
package com.ixmevel.callevel.trips.completetrip.modals;

import com.ixmevel.callevel.goals.type.DistanceGoal;

import java.util.List;

public interface GoalUpdateTaskStarter {
    void start(List<? extends DistanceGoal> goal);
}
