/*
 * Keeps a per-option change flag for a list of option names, so callers can tell which options
 * ended up toggled. The names and end-state values come straight from the Bundle, and the flag map
 * is either restored from it or built fresh with every name marked unchanged.
 */
package com.ixmevel.callevel.trips.options;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class OptionChangeManager implements IOptionChangeManager {
    public static final Integer VALUE_CHANGED = 1;
    public static final Integer VALUE_NOT_CHANGED = 0;

    private Map<String, Integer> optionChangedMap;
    private String[] optionNames;
    private boolean[] optionsResultEndState;

    /**
     * The Bundle must hold a Map<String, Integer> under "optionChangedMap"; when that is absent,
     * "optionNames" must be present, because the fresh map is built from it.
     */
    public OptionChangeManager(Bundle bundle) {
        optionNames = bundle.getStringArray("optionNames");
        optionsResultEndState = bundle.getBooleanArray("optionValues");
        optionChangedMap = (Map<String, Integer>) bundle.getSerializable("optionChangedMap");
        if (optionChangedMap == null) {
            buildOptionChangeMap(optionNames);
        }
    }

    protected void buildOptionChangeMap(String[] optionNames) {
        Map<String, Integer> changedMap = new HashMap<>();
        for (int i = 0; i < optionNames.length; i++) {
            changedMap.put(optionNames[i], VALUE_NOT_CHANGED);
        }
        optionChangedMap = changedMap;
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

    /**
     * Flips the flag, so toggling an option twice (0 to 1 to 0) marks it unchanged again. A name
     * not yet in the map starts at 1, and any stored value other than 0 or 1 is left as is.
     */
    @Override
    public void updateChangedMap(String optionName) {
        if (optionChangedMap.containsKey(optionName)) {
            if (VALUE_NOT_CHANGED.equals(optionChangedMap.get(optionName))) {
                optionChangedMap.put(optionName, VALUE_CHANGED);
            } else if (VALUE_CHANGED.equals(optionChangedMap.get(optionName))) {
                optionChangedMap.put(optionName, VALUE_NOT_CHANGED);
            }
        } else {
            optionChangedMap.put(optionName, VALUE_CHANGED);
        }
    }
}
