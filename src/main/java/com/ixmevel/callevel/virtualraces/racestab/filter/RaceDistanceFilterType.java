/*
 * Lists the race distance choices a filter can take, from ONE_K to MARATHON.
 */
package com.ixmevel.callevel.virtualraces.racestab.filter;

public enum RaceDistanceFilterType {
    ONE_K,
    ONE_MILE,
    FIVE_K,
    FIVE_MILE,
    TEN_K,
    TEN_MILE,
    HALF_MARATHON,
    MARATHON
}
