/*
 * Contract for tracking which named options were toggled, alongside their names and final values.
 */
package com.ixmevel.callevel.trips.options;

import java.util.Map;

public interface IOptionChangeManager {

    String[] getOptionNames();

    boolean[] getOptionsResultEndState();

    Map<String, Integer>getOptionChangedMap();

    void updateChangedMap(String optionName);
}
