/*
 * Response wrapper for the goal list given to its constructor. getGoalList returns that same list,
 * so a change made through either reference is seen through both.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.goals.Goal;

import java.util.List;

public class GoalListResult extends WebServiceResponse {

    private List<Goal> goalList;

    public GoalListResult(List<Goal> goalList) {
        this.goalList = goalList;
    }

    public List<Goal> getGoalList() {
        return goalList;
    }
}
