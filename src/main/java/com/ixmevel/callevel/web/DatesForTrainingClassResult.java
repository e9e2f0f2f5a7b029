/*
 * Response holder whose only state is a map from long keys to lists of DateRange, set and read
 * through a plain setter and getter.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.coaching.DateRange;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;

import java.util.List;
import java.util.Map;

public class DatesForTrainingClassResult extends WebServiceResponse {

    private Map<Long, List<DateRange>> dateRangeMap;

    /**
     * Null until the setter is called.
     */
    public Map<Long, List<DateRange>> getDateRangeMap() {
        return this.dateRangeMap;
    }

    public void setDateRangeMap(Map<Long, List<DateRange>> dateRangeMap) {
        this.dateRangeMap = dateRangeMap;
    }
}
