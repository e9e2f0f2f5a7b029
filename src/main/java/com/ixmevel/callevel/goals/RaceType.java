/*
 * Common contract for a race's distance, labels, numeric code and metric flag.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.core.measurement.Distance;

public interface RaceType {
    public Distance getDistance();
    public String getLabel();
    public String getName();
    public int getValue();
    public boolean isMetric();
}
