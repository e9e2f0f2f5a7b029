/*
 * Enumerates three origins a location fix can come from: fused, GPS or simulated.
 */
package com.ixmevel.callevel.location;

public enum LocationSource {
    FUSED_LOCATION,
    GPS,
    SIMULATED
}
