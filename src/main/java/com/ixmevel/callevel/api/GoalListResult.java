package com.ixmevel.callevel.api;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.serialization.GoalListDeserializer;
import com.ixmevel.callevel.goals.Goal;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * Wrapper class for results from the Web Service when getting a list of goals
 */
@JsonAdapter(GoalListDeserializer.class)
public class GoalListResult extends WebServiceResponse {

    private List<Goal> goalList;


    /**
     * Built by GoalListDeserializer, because the JsonAdapter annotation sends all Gson parsing of
     * this type there.
     */
    public GoalListResult(List<Goal> goalList) {
        this.goalList = goalList;
    }


    /**
     * Returns the stored list itself.
     */
    public List<Goal> getGoalList() { return goalList; }

}
