/*
 * Fan device callbacks: the listener reports configuration, reset outcome, mode and fan speed,
 * with source-only marker annotations tagging int parameters.
 */
package com.ralrevio.connector.capabilities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Headwind {

    public static class HeadwindEventType {
        /**
         * SOURCE retention drops the annotation from compiled classes, so it documents the int
         * argument without any runtime check.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface HeadwindEventTypeEnum {}
    }

    public static class HeadwindMode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface HeadwindModeEnum {}
    }

    public interface Listener {
        void onConfiguration(@HeadwindEventType.HeadwindEventTypeEnum int eventType, Integer speed, Integer resistance,
                             Integer correctionFactor, Integer windResistance, Integer windDecay, Integer power);

        void onConfigurationReset(boolean success);

        void onMode(int mode, Integer ergWatts);

        void onFanSpeedPercent(int mode, Double fanSpeedPercent);
    }

}
