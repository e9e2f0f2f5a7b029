/*
 * Defines a fixed set of feature switches, each holding an enabled flag and a default-state flag
 * taken from its constructor arguments. A static block runs once all constants exist and gathers
 * the enabled ones into a list that getEnabledFeatures returns, so that list does not change for
 * the life of the class.
 */
package com.ixmevel.callevel.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Enum that lists all the feature switches.
 */
public enum FeatureSwitchEnum {
    NIKE(0, false, false),
    SEVEN_DAY_FREE_TRIAL(1, false, false),

    USE_TIMES_FROM_GPS_POINTS(2, false, false),

    USE_TIMES_FROM_GPS_POINTS_FOR_ALL_IOS_VERSIONS(3, false, false),

    USE_NEW_RELIC_PERFORMANCE_MONITORING(5, true, false),
    USE_ANALYTICS_PERFORMANCE_MONITORING(6, true, false),
    PACE_ACADEMY(7, true, true),
    RK_CLASS(8, true, false);

    private boolean enabled;
    private boolean enabledByDefault;
    private static final List<FeatureSwitchEnum> enabledFeatures;

    static {
        List<FeatureSwitchEnum> features = new ArrayList<>();
        for (FeatureSwitchEnum feature : FeatureSwitchEnum.values()) {
            if (feature.isEnabled()) {
                features.add(feature);
            }
        }
        // The wrapper makes add or remove on the returned list throw
        // UnsupportedOperationException; with the constants above it holds the four switches from
        // USE_NEW_RELIC_PERFORMANCE_MONITORING through RK_CLASS.
        enabledFeatures = Collections.unmodifiableList(features);
    }

    FeatureSwitchEnum(int id, boolean canBeEnabled, boolean defaultState) {
        this.enabled = canBeEnabled;
        this.enabledByDefault = defaultState;
    }

    public static List<FeatureSwitchEnum> getEnabledFeatures() {
        return enabledFeatures;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isEnabledByDefault()
    {
        return enabledByDefault;
    }
}
