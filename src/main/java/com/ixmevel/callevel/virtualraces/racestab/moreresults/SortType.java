/*
 * Lists the two sort orders for more results, and each constant holds the string resource id of
 * its label.
 */
package com.ixmevel.callevel.virtualraces.racestab.moreresults;

import com.ixmevel.callevel.pro.R;

public enum SortType {

    NEAREST_TO_FARTHEST(R.string.virtualRace_sorting_options_nearest_to_farthest),
    DATE(R.string.virtualRace_sorting_options_date);

    private final int stringResId;

    SortType(final int stringResId) {
        this.stringResId = stringResId;
    }

    /**
     * Returns the label's resource id, not the resolved text.
     */
    public final int getStringResId() {
        return stringResId;
    }
}
