/*
 * Tracks an Integer flag per option name, either VALUE_NOT_CHANGED or VALUE_CHANGED, and builds
 * its state from a Bundle. If the Bundle has no saved change map, one is built with every name
 * marked unchanged. updateChangedMap flips a flag, resetOptionsChangedMap clears all flags, and
 * the getters return the held arrays and map themselves.
 */
package com.ixmevel.callevel.trips.live.options;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class OptionChangeManager implements IOptionChangeManager {

    public static final String ARG_OPTION_NAMES = "optionNames";
    public static final String ARG_OPTION_VALUES = "optionValues";
    public static final String ARG_OPTION_CHANGED_MAP = "optionChangedMap";

    public static final Integer VALUE_NOT_CHANGED = 0;
    public static final Integer VALUE_CHANGED = 1;

    private String[] optionNames;
    private boolean[] optionsResultEndState;
    private Map<String, Integer> optionChangedMap;

    /**
     * Expects a non-null Bundle. When no change map is stored, ARG_OPTION_NAMES must be present,
     * because buildOptionChangeMap iterates over the names array and getStringArray yields null
     * for a missing key.
     */
    public OptionChangeManager(Bundle args) {
        optionNames = args.getStringArray(ARG_OPTION_NAMES);
        optionsResultEndState = args.getBooleanArray(ARG_OPTION_VALUES);
        optionChangedMap = (Map<String, Integer>) args.getSerializable(ARG_OPTION_CHANGED_MAP);

        if (optionChangedMap == null) {
            buildOptionChangeMap(optionNames);
        }
    }

    /**
     * Duplicate names collapse into one key. The new map replaces the field only after it is fully
     * filled.
     */
    protected void buildOptionChangeMap(String[] optionNames) {
        Map<String, Integer> optionChangedMap = new HashMap<>();
        for(String optionName:optionNames) {
            optionChangedMap.put(optionName, VALUE_NOT_CHANGED);
        }

        this.optionChangedMap = optionChangedMap;
    }

    @Override
    public void resetOptionsChangedMap() {
        // Keeps every key and resets only its value, so names added through updateChangedMap stay
        // in the map.
        optionChangedMap.replaceAll((k, v) -> VALUE_NOT_CHANGED);
    }

    @Override
    public void updateChangedMap(String optionName) {
        // Toggles between the two flags: for example, 0 becomes 1, and a second call turns it back
        // to 0. A name not yet in the map is added as changed, and any other stored value is left
        // untouched.
        if (this.optionChangedMap.containsKey(optionName)) {
            if (Objects.equals(this.optionChangedMap.get(optionName), VALUE_NOT_CHANGED)) {
                this.optionChangedMap.put(optionName, VALUE_CHANGED);
            } else if (Objects.equals(this.optionChangedMap.get(optionName), VALUE_CHANGED)) {
                this.optionChangedMap.put(optionName, VALUE_NOT_CHANGED);
            }
        } else {
            this.optionChangedMap.put(optionName, VALUE_CHANGED);
        }
    }

    @Override
    public Map<String, Integer> getOptionChangedMap() {
        return optionChangedMap;
    }

    @Override
    public String[] getOptionNames() {
        return optionNames;
    }

    @Override
    public boolean[] getOptionsResultEndState() {
        return optionsResultEndState;
    }
}
