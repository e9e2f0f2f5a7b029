/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixmevel.callevel.trips.tripSummary;

public final class PersonalTripSummaryActivity$$ExternalSyntheticApiModelOutline0 {
}
