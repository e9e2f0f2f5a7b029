package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.alerts.FitnessAlertGroup;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.trips.model.HistoricalTrip;

import java.util.List;
import java.util.UUID;

/**
 * The general format of the response returned from the PushActivityList api call.
 *
 */
public class PushActivityListResponse extends WebServiceResponse {

    /**
     * May be null when the response carries no first activity; getFirstTripUuid relies on that.
     */
    private UUID firstActivityId;

    /**
     * The list is stored as given, never copied; it may be null when absent.
     */
    private List<HistoricalTrip> serverUpdatedActivities;

    private FitnessAlertGroup fitnessAlerts;

    /**
     * This method returns the first activity Id.
     * @return UUID
     */

    public UUID getFirstActivityId() {
        return firstActivityId;
    }

    /**
     * This method returns the first Activity id as a String.
     * @return String
     */
    public String getFirstTripUuid() {
        // Null-safe. A null id gives null, not the string "null"; otherwise the standard UUID text
        // form, such as 123e4567-e89b-12d3-a456-426614174000.
        return  firstActivityId == null ? null : firstActivityId.toString();
    }

    /**
     * This method returns the fitness alerts.
     * @return FitnessAlertGroup
     */
    public FitnessAlertGroup getFitnessAlerts() {
        return fitnessAlerts;
    }

    /**
     * This method returns server updated activities.
     * @return List
     */

    public List<HistoricalTrip> getServerUpdatedActivities() {
        return serverUpdatedActivities;
    }

    /**
     * This method sets the first activity id.
     * @param firstActivityId UUID
     */
    public void setFirstActivityId(UUID firstActivityId) {
        this.firstActivityId = firstActivityId;
    }

    /**
     * This method sets the fitness alerts.
     * @param fitnessAlerts FitnessAlertGroup
     */
    public void setFitnessAlerts(FitnessAlertGroup fitnessAlerts) {
        this.fitnessAlerts = fitnessAlerts;
    }

    /**
     * This method sets the ServerUpdatedActivities.
     * @param serverUpdatedActivities List
     */
    public void setServerUpdatedActivities(List<HistoricalTrip> serverUpdatedActivities) {
        this.serverUpdatedActivities = serverUpdatedActivities;
    }

}
