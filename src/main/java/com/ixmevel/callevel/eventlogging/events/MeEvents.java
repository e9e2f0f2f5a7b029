package com.ixmevel.callevel.eventlogging.events;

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
        SHOE_TRACKER("Shoe Tracker");


        /**
         * The label that is logged for the button. getButtonType returns this label, not the
         * constant name.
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
