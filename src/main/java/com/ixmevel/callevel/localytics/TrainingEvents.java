/*
 * Holds training analytics labels: a shared static attribute map plus three enums whose constants
 * each carry the display string returned by getValue, for attribute keys, event names and
 * attribute values.
 */
package com.ixmevel.callevel.localytics;

import java.util.HashMap;
import java.util.Map;

public class TrainingEvents {
    public static Map<String, String> attributes = new HashMap<>();

    /**
     * Attribute key labels; getValue gives the display string, such as "Plan Name" for
     * TRAINING_PLAN_NAME, which differs from the constant's name.
     */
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
    /**
     * Event names; TRAINING_SINGUP_EVENT gives "Signed Up For Plan", so events are told apart by
     * getValue rather than by the constant's name.
     */
    public enum EventValues {
        TRAINING_VIEW("Training View"),
        TRAINING_PLAN_TYPE_VIEW("Training Plan Type View"),
        TRAINING_CHOOSE_PLAN_VIEW("Training Choose Plan View"),
        TRAINING_PLAN_SIGNUP_VIEW("Training Plan Signup View"),
        TRAINING_SCHEDULE_VIEW("Training Schedule View"),
        TRAINING_PLAN_DESCRIPTION_VIEW("Training Plan Description View"),
        TRAINING_TRAINER_DESCRIPTION_VIEW("Training Trainer Description View"),
        TRAINING_SIGNUP_DATE_VIEW("Training Signup Date View"),
        TRAINING_SIGNUP_CONFIRMATION_VIEW("Training Signup Confirmation View"),
        TRAINING_SINGUP_EVENT("Signed Up For Plan");

        private final String value;

        EventValues(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Values mixing sources, plan statuses and plan types, each with its own display text; FIVE_KM
     * gives "5K", while UNKNOWN gives "UNKNOWN".
     */
    public enum AttributeValues{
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
}
