/*
 * Holds three lists of comparison splits (totals, per-mile and per-kilometre), read from a
 * response whose JSON keys are named by the SerializedName annotations below.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.classes.comparison.ComparisonSplit;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassComparisonResponse extends WebServiceResponse {
    /**
     * These annotation names are the exact keys ClassComparisonDeserializer checks for before
     * parsing, so renaming one means changing that check too.
     */
    @SerializedName("Totals")
    private List<ComparisonSplit> totalSplits;
    @SerializedName("MileSplits")
    private List<ComparisonSplit> mileSplits;
    @SerializedName("KmSplits")
    private List<ComparisonSplit> kmSplits;

    public ClassComparisonResponse(final List<ComparisonSplit> totalSplits, final List<ComparisonSplit> mileSplits, final List<ComparisonSplit> kmSplits) {
        this.totalSplits = totalSplits;
        this.mileSplits = mileSplits;
        this.kmSplits = kmSplits;
    }

    public List<ComparisonSplit> getKmSplits() {
        return kmSplits;
    }

    public List<ComparisonSplit> getMileSplits() {
        return mileSplits;
    }

    public List<ComparisonSplit> getTotalSplits() {
        return totalSplits;
    }

}
