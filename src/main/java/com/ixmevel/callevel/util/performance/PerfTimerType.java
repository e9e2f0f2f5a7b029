/*
 * A package-private list of timer kinds, as names with no data.
 */
package com.ixmevel.callevel.util.performance;

enum PerfTimerType {

    NONE,
    NR_TIMER,
    NR_INTERACTION_TRACE,
    DB_TIMER,
    COMPOSITE_TIMER,
    MAP_TIMER;

}
