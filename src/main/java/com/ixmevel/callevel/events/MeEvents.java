/*
 * Holds MeCTA, a fixed set of Me screen call-to-action constants, each paired with a
 * human-readable label that getButtonType returns. Nothing here logs anything; it only supplies
 * the strings that callers attach to events.
 */
package com.ixmevel.callevel.events;

public class MeEvents {

    /**
     * enum to represent various events on the Me screen.
     */
    public enum MeCTA {
        WEEKLY("Weekly"),
        MONTHLY ("Monthly"),
        YEARLY("Yearly"),
        ACHIEVEMENTS("Achievements"),
        ACTIVITIES("Activities"),
        FRIENDS("Friends"),
        ACTIVITY_LIST("Activity List"),
        INSIGHTS("Insights"),
        SHOE_TRACKER("Shoe Tracker"),
        ALL_INSIGHTS("All Insights"),
        ALL_WORKOUTS("All Workouts"),
        COMPARE_PERSONAL_BESTS("Compare Personal Bests"),
        DAILY("Daily"),
        DISMISS_WORKOUT_REMINDER("Dismiss Workout Reminder"),
        GOALS("Goals"),
        /**
         * The label drops the "view" and "clicked" parts of the constant name, so only "Go Banner"
         * is reported.
         */
        ME_VIEW_GO_BANNER_CLICKED("Go Banner"),
        MORE_INSIGHTS("More Insights"),
        MY_FIRST_STEPS("My First Steps"),
        NOTIFICATION_TRAY("Notification Tray"),
        ONE_ASICS("OneAsics"),
        PROFILE_STATS_AREA_CHART("Profile Stats Area Chart"),
        PROFILE_STATS_BAR_CHART("Profile Stats Bar Chart"),
        PROGRESS_GRAPH("Progress Graph"),
        PROGRESS_GRAPH_EMPTY_STATE("Progress Graph Empty State"),
        SETTINGS("Settings"),
        SET_WORKOUT_REMINDER("Set Workout Reminder"),
        STREAK("Streak"),
        WELCOME_TO_RK("Welcome"),
        WORKOUTS_PER_WEEK("Workouts Per Week");


        /**
         * Set once by the constructor and package-private rather than private, so classes in this
         * package can read it directly as well as through getButtonType.
         */
        final String buttonType;

        public String getButtonType() {
            return buttonType;
        }

        MeCTA(String buttonType) {
            this.buttonType = buttonType;
        }
    }
}
