/*
 * Holds an amount of work in joules, and renders it with two decimal places followed by " joules".
 */
package com.ralrevio.common.datatypes;

import java.text.DecimalFormat;

public class Work {

    /**
     * The pattern always shows exactly two decimals, and "#" drops a leading zero, so 3.5 prints
     * "3.50" and 0.25 prints ".25".
     */
    private static final DecimalFormat sDecimalFormat = new DecimalFormat("#.00");

    // /////////////////////////////////////////////////////////////////////////
    // units
    // /////////////////////////////////////////////////////////////////////////

    private double joules;

    // /////////////////////////////////////////////////////////////////////////
    // Object Overides
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        return sDecimalFormat.format(joules) + " joules";
    }

}
