package com.ixmevel.callevel.preference.stats;

import java.util.Locale;

/**
 * Display choices for stats: speed or pace, the unit system and the locale.
 */
public interface StatsSettings {
    boolean getShowSpeed();
    boolean isMetric();
    Locale getSystemLocale();
}
