/*
 * Names the discover race sections, and each constant carries the Android string resource id used
 * for its label.
 */
package com.ixmevel.callevel.virtualraces.racestab;

import com.ixmevel.callevel.pro.R;

public enum DiscoverRacesSectionType {

    CLOSEST_TO_YOU(R.string.virtualRaces_discover_section_list_closest_to_you),
    YOU_MIGHT_ALSO_LIKE(R.string.virtualRaces_discover_section_list_you_might_also_like),
    YOU_MIGHT_LIKE(R.string.virtualRaces_discover_section_list_you_might_like),
    VIRTUAL_RACES(R.string.virtualRaces_discover_section_list_virtual_races);

    private final int stringResId;

    DiscoverRacesSectionType(final int stringResId) {
        this.stringResId = stringResId;
    }

    /**
     * Returns the id fixed at construction, which must be resolved through Android resources to
     * get the label text.
     */
    public final int getStringResId() {
        return stringResId;
    }
}
