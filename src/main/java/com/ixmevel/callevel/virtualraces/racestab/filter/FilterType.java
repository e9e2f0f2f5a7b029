/*
 * Enumerates the filter kinds, and each constant is bound to the Android string resource id for
 * its display name.
 */
package com.ixmevel.callevel.virtualraces.racestab.filter;

import com.ixmevel.callevel.pro.R;

public enum FilterType {
    IN_PERSON(R.string.virtualRaces_filter_in_person),
    VIRTUAL(R.string.virtualRaces_filter_virtual_races),
    PROXIMITY(R.string.virtualRaces_filter_proximity_to_you),
    RACE_DATE(R.string.virtualRaces_filter_race_date),
    RACE_DISTANCE(R.string.virtualRaces_filter_race_distance),
    MY_COUNTRY(R.string.virtualRaces_filter_my_country);

    /**
     * The constructor sets this once per constant, and it holds a resource id, not the text
     * itself.
     */
    private final int stringResId;

    FilterType(final int stringResId) {
        this.stringResId = stringResId;
    }

    public final int getStringResId() {
        return stringResId;
    }
}
