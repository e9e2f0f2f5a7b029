package com.ixmevel.callevel.settings.audiocue.helper;

import android.content.res.Resources;

import com.ixmevel.callevel.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the display labels for the distance trigger list. The output keeps the order of the
 * values array, so each label matches its value by index.
 */
public class DistanceUnitsHelper {

    /**
     * Formats the distance intervals used for the audio stats distance preference.
     *
     * @param isMetric whether distances are shown in kilometers
     * @param resources resources
     * @return the formatted distance entries
     */
    public CharSequence[] updateDistanceUnits(boolean isMetric, Resources resources) {
        List<CharSequence> distanceUnits = new ArrayList<>();
        String[] distanceValues = resources.getStringArray(R.array.distanceTriggerTypeValues);

        for (String value : distanceValues) {
            // Only the exact string "0" gets the first entry label instead of a unit.
            if (value.equals(String.valueOf(0))) {
                distanceUnits.add(resources.getStringArray(R.array.settings_distanceTriggerTypeEntries)[0]);
            } else if (isMetric) {
                distanceUnits.add(value + " " + resources.getString(com.ixmevel.callevel.api.R.string.global_kilometersAbbrev));
            } else {
                // The plural form is chosen from the integer part: "1.5" selects quantity 1, "0.5"
                // selects 0, and the full value string fills the text.
                distanceUnits.add(resources.getQuantityString(com.ixmevel.callevel.api.R.plurals.global_miles, (int)Double.parseDouble(value), value));
            }
        }

        return distanceUnits.toArray(new CharSequence[distanceUnits.size()]);
    }

}
