/*
 * Groups three enums of fixed strings for training-plan analytics. AttributeKeys names attribute
 * keys, AttributeValues supplies values for them, and EventValues names views and events. Each
 * constant hands back its string through getValue.
 */
package com.ixmevel.callevel.events;

public class TrainingEvents {

    public enum AttributeKeys {
        SOURCE("Source"),
        TRAINING_PLAN_NAME("Plan Name"),
        PLAN_STATUS("Plan Status"),
        PLAN_TYPE("Plan Type");

        private final String value;

        AttributeKeys(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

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
        /**
         * DEEPLINK shares a line with HALF_MARATHON but is a separate constant with its own label.
         */
        HALF_MARATHON("Half Marathon"), DEEPLINK("Deeplink"),
        MANUAL_ENTRY("Manual Entry"),
        /**
         * This label is the constant's name in capitals, unlike the sentence-case labels above it.
         */
        UNKNOWN("UNKNOWN");


        private final String value;


        AttributeValues(String value) {
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

    public enum EventValues {

        TRAINING_VIEW("app.training"),
        TRAINING_PLAN_TYPE_VIEW("app.training.plan.type"),
        TRAINING_CHOOSE_PLAN_VIEW("app.training.plan.selection"),
        TRAINING_PLAN_SIGNUP_VIEW("app.training.plan.signup"),
        TRAINING_SCHEDULE_VIEW("app.training.plan.schedule"),
        TRAINING_PLAN_DESCRIPTION_VIEW("app.training.plan.about"),
        TRAINING_TRAINER_DESCRIPTION_VIEW("app.training.plan.trainer"),
        /**
         * This carries the same string as TRAINING_PLAN_SIGNUP_VIEW, so the logged value alone
         * cannot tell these two constants apart.
         */
        TRAINING_SIGNUP_DATE_VIEW("app.training.plan.signup"),
        TRAINING_SIGNUP_CONFIRMATION_VIEW("app.training.plan.signup.confirmation"),
        /**
         * Unlike the dotted view paths above, this value is a spaced event name.
         */
        TRAINING_SINGUP_EVENT("Signed Up For Plan");

        private final String value;

        EventValues(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
