package com.ralrevio.connector.util;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Numbered feature switches of the connector (for example 17 turns the ANT stack off, 14 turns the
 * simulated sensors on). None is switched on in this app.
 */
public class Features {

    private static final Set<Integer> ENABLED = new CopyOnWriteArraySet<Integer>();

    private static final Set<String> KEYS = new CopyOnWriteArraySet<String>();

    /**
     * Records a feature key that the app hands in. Which numbered features a key stands for is
     * the connector's own table, which this tree does not hold, so no number is switched by it.
     */
    public static void enable(String key) {
        KEYS.add(key);
    }

    public static boolean isEnabled(int feature) {
        return ENABLED.contains(feature);
    }
}
