package com.ixmevel.callevel.billing.task;

/**
 * A narrow settings view that exposes only the user's login state.
 */
public interface RefreshEliteStatusAppLaunchSettings {

    /** @return true if the user is currently logged in */
    boolean isUserLoggedIn();
}
