/*
 * Settings bean mapped to JSON by Gson under the keys given in @SerializedName. Two of those keys
 * differ from the field names. activityType and showSpeed have no setters here, so only
 * deserialization can fill them; otherwise they stay null and false.
 */
package com.ixmevel.callevel.pro.beans;

import com.google.gson.annotations.SerializedName;

public class Settings {

    @SerializedName("metricUnits")
    private boolean metricUnits;

    @SerializedName("showSpeed")
    private boolean showSpeed;

    @SerializedName("activityType")
    private ActivityType activityType;

    /**
     * The JSON key is percentTripsToSendMinimumDistancePoints. The field can be renamed freely,
     * but changing the key breaks existing JSON.
     */
    @SerializedName("percentTripsToSendMinimumDistancePoints")
    private float percentTripsToSendMdFilteredPoints;

    /**
     * The JSON key shouldSendMinimumDistancePoints also differs from the field name.
     */
    @SerializedName("shouldSendMinimumDistancePoints")
    private boolean sendMinimumDistanceFilteredPoints;

    public boolean isMetricUnits() {
        return metricUnits;
    }

    public void setMetricUnits(boolean metricUnits) {
        this.metricUnits = metricUnits;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public boolean isShowSpeed() {
        return showSpeed;
    }

    public float getPercentTripsToSendMdFilteredPoints() {
        return percentTripsToSendMdFilteredPoints;
    }

    public void setPercentTripsToSendMdFilteredPoints(float percentTripsToSendMdFilteredPoints) {
        this.percentTripsToSendMdFilteredPoints = percentTripsToSendMdFilteredPoints;
    }

    public boolean isSendMinimumDistanceFilteredPoints() {
        return sendMinimumDistanceFilteredPoints;
    }

    public void setSendMinimumDistanceFilteredPoints(boolean sendMinimumDistanceFilteredPoints) {
        this.sendMinimumDistanceFilteredPoints = sendMinimumDistanceFilteredPoints;
    }
}
