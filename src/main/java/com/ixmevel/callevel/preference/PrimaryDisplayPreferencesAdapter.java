package com.ixmevel.callevel.preference;

public class PrimaryDisplayPreferencesAdapter {

    static String[] paceSpeedArray = {"Pace", "Speed"};

    /**
     * Returns the entry of paceSpeedArray at the index of the last option equal to
     * pcPrimeMetricPreference, or the first entry if no option matches.
     */
    public static String getPaceOrSpeed( String pcPrimeMetricPreference, String[] primeMetricOptions){
        int pace_speed = 0;

        // No match, or a null preference, leaves index 0, so "Pace" is returned.
        for (int i = 0; i < primeMetricOptions.length; i++) {
            if(primeMetricOptions[i].equals(pcPrimeMetricPreference)){
                pace_speed = i;
            }
        }

        // Only a match at index 0 or 1 is usable. A match at index 2 or higher falls outside
        // paceSpeedArray and throws ArrayIndexOutOfBoundsException.
        return paceSpeedArray[pace_speed];
    }
}
