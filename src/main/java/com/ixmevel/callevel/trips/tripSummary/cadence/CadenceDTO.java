/*
 * Holds a trip's total step count and two parallel chart lists, x labels and y entries, which
 * CadenceHelper fills in lockstep so that position i in each list describes the same point.
 */
package com.ixmevel.callevel.trips.tripSummary.cadence;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public class CadenceDTO {
    private Long totalSteps = 0L;
    /**
     * Final, and handed out directly by the getters, so callers add to these lists in place.
     */
    private final ArrayList<Entry> yCadenceVals;
    private final ArrayList<String> xCadenceVals;

    public CadenceDTO() {
        yCadenceVals = new ArrayList<>();
        xCadenceVals = new ArrayList<>();
    }

    public long getTotalSteps() {
        return totalSteps;
    }

    public ArrayList<String> getxCadenceVals() {
        return xCadenceVals;
    }

    public ArrayList<Entry> getyCadenceVals() {
        return yCadenceVals;
    }

    public void setTotalSteps(Long totalSteps) {
        this.totalSteps = totalSteps;
    }
}
