/*
 * Carries weight changes from the server: a list of Long values for deleted weights and a list of
 * new WeightMeasurement entries, each settable and returned as the same list reference.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.model.WeightMeasurement;

import java.util.List;

public class WeightsResponse extends WebServiceResponse {
    private List<Long> deletedWeights;
    private List<WeightMeasurement> newWeights;

    public List<Long> getDeletedWeights() {
        return deletedWeights;
    }

    public List<WeightMeasurement> getNewWeights() {
        return newWeights;
    }

    public void setDeletedWeights(List<Long> deletedWeights) {
        this.deletedWeights = deletedWeights;
    }

    public void setNewWeights(List<WeightMeasurement> newWeights) {
        this.newWeights = newWeights;
    }
}
