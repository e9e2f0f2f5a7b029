/*
 * Declares a tracker that maps option names to Integer change flags and exposes the option names
 * and their end-state booleans.
 */
package com.ixmevel.callevel.trips.live.options;

import java.util.Map;

public interface IOptionChangeManager {
    void resetOptionsChangedMap();
    void updateChangedMap(String optionName);
    Map<String, Integer> getOptionChangedMap();
    String[] getOptionNames();
    boolean[] getOptionsResultEndState();
}
