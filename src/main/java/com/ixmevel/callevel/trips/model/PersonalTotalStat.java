package com.ixmevel.callevel.trips.model;

import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the specific stat values of an activity type total record
 */
public class PersonalTotalStat implements java.io.Serializable {

    private String totalType;
    private String activityType;
    // A new stat is an empty one (the Me tab shows one for a period without activities): all zero.
    private Double avgPace = 0.0;
    private Integer totalCalories = 0;
    /** The NikeFuel points of the period's activities (0 where the totals carry none). */
    private Double totalNikeFuel = 0.0;
    private Integer totalClimb = 0;
    private Double totalDistance = 0.0;
    private Double totalDuration = 0.0;
    private Integer numActivities = 0;
    private Long lastUpdated;

    public String getTotalType() {
        return totalType;
    }

    public void setTotalType(String totalType) {
        this.totalType = totalType;
    }

    public String getActivityType() {
        return activityType;
    }

    /** Stores the type by its name, as the String form does. */
    public void setActivityType(ActivityType activityType) {
        setActivityType(activityType != null ? activityType.getName() : null);
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public Double getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(Double avgPace) {
        this.avgPace = avgPace;
    }

    public Double getTotalNikeFuel() {
        return totalNikeFuel;
    }

    public Integer getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(Integer totalCalories) {
        this.totalCalories = totalCalories;
    }

    public Integer getTotalClimb() {
        return totalClimb;
    }

    public void setTotalClimb(Integer totalClimb) {
        this.totalClimb = totalClimb;
    }

    public Double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public Double getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(Double totalDuration) {
        this.totalDuration = totalDuration;
    }

    public Integer getNumActivities() {
        return numActivities;
    }

    public void setNumActivities(Integer numActivities) {
        this.numActivities = numActivities;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Stores the Date's getTime() value in milliseconds.
     */
    public void setLastUpdated(Date lastUpdated) {
        setLastUpdated(lastUpdated.getTime());
    }

    /**
     * Create a PersonalTotalStat instance from a JSON object.
     * @param json Source JSON object
     * @return new PersonalTotalStat instance
     * @throws JSONException
     */
    public static PersonalTotalStat fromJson(final JSONObject json, final String totalType, final String activityType) throws JSONException {
        // totalType and activityType come from the caller, not the JSON. lastUpdated is never set
        // here and stays null.
        PersonalTotalStat pt = new PersonalTotalStat();
        pt.setTotalType(totalType);
        pt.setActivityType(activityType);

        // All six keys are required. A missing or non-numeric one throws JSONException, so no
        // partial instance is returned.
        pt.setAvgPace(json.getDouble("AVG_PACE"));
        // Calories and climb are read with getInt, so fractional JSON values are truncated, e.g.
        // 120.9 becomes 120.
        pt.setTotalCalories(json.getInt("TOTAL_CALORIES"));
        pt.setTotalClimb(json.getInt("TOTAL_CLIMB"));
        pt.setTotalDistance(json.getDouble("TOTAL_DISTANCE"));
        pt.setTotalDuration(json.getDouble("TOTAL_DURATION"));
        // The count comes from "ActivityCount", unlike the upper-case stat keys above.
        pt.setNumActivities(json.getInt("ActivityCount"));
        pt.totalNikeFuel = json.optDouble("TOTAL_NIKE_FUEL", 0.0);

        return pt;
    }
}
