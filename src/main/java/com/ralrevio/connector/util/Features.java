package com.ralrevio.connector.util;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Numbered feature switches of the connector (for example 17 turns the ANT stack off, 14 turns the
 * simulated sensors on). None is switched on in this app.
 */
public class Features {

    private static final Set<Integer> ENABLED = new CopyOnWriteArraySet<Integer>();

    public static boolean isEnabled(int feature) {
        return ENABLED.contains(feature);
    }
}
