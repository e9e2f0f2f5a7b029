/*
 * Holds the fixed strings for training-related analytics: event names, attribute keys and
 * attribute values, each an enum whose getValue returns the string to send. A shared static map is
 * available for gathering attributes.
 */
package com.ixmevel.callevel.eventlogging.localytics;

import java.util.HashMap;
import java.util.Map;

public class TrainingEvents {
    // Event names
    public enum EventValues {
        TRAINING_VIEW("app.training"),
        TRAINING_PLAN_TYPE_VIEW("app.training.plan.type"),
        TRAINING_CHOOSE_PLAN_VIEW("app.training.plan.selection"),
        TRAINING_PLAN_SIGNUP_VIEW("app.training.plan.signup"),
        TRAINING_SCHEDULE_VIEW("app.training.plan.schedule"),
        TRAINING_PLAN_DESCRIPTION_VIEW("app.training.plan.about"),
        TRAINING_TRAINER_DESCRIPTION_VIEW("app.training.plan.trainer"),
        /**
         * Sends the same string as TRAINING_PLAN_SIGNUP_VIEW, so these two constants yield
         * identical event names.
         */
        TRAINING_SIGNUP_DATE_VIEW("app.training.plan.signup"),
        TRAINING_SIGNUP_CONFIRMATION_VIEW("app.training.plan.signup.confirmation"),
        /**
         * Unlike the screen names above, this value is a readable event title rather than a dotted
         * path.
         */
        TRAINING_SINGUP_EVENT("Signed Up For Plan");

        private final String value;

        EventValues(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    // Event Attribute List
    public enum AttributeKeys {
        SOURCE("Source"),
        TRAINING_PLAN_NAME("Plan Name"),
        PLAN_STATUS("Plan Status"),
        PLAN_TYPE("Plan Type");

        private final String value;

        AttributeKeys(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
    // Attribute Value List
    public enum AttributeValues {
        START_SCREEN_SOURCE("Start screen"),
        TRAINING_TAB_SOURCE("Training tab"),

        PLAN_STATUS_HAS_PLAN("Has Plan"),
        PLAN_STATUS_NO_PLAN("No Plan"),

        GET_FIT("Get fit"),
        LEARN_TO_RUN("Learn to run"),
        LOSE_WEIGHT("Lose weight"),
        FIVE_KM("5K"),
        TEN_KM("10K"),
        MARATHON("Marathon"),
        HALF_MARATHON("Half Marathon"),
        DEEPLINK("Deeplink"),
        MANUAL_ENTRY("Manual Entry"),
        UNKNOWN("UNKNOWN");

        private final String value;

        AttributeValues(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One mutable map shared by every caller in the process; entries stay in it until someone
     * removes them, and access to it is not synchronized.
     */
    public static Map<String, String> attributes = new HashMap<>();
}
