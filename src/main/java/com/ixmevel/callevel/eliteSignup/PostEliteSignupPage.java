package com.ixmevel.callevel.eliteSignup;

/**
 * Destinations in app which the elite signup funnel might want to navigate to
 */
public enum PostEliteSignupPage {
    NO_REDIRECT,
    START_SCREEN,
    RX_WORKOUTS_ONBOARDING,
    ADAPTIVE_WORKOUTS_ONBOARDING,
    RUN_RANK_ACTIVITY,
    LIVE_TRACK_PREFS_SCREEN,
    /**
     * These two make the presenter show Skip instead of Close.
     */
    NEW_USER_START_SCREEN,
    MY_FIRST_5K_START_SCREEN;

}
