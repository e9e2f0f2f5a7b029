/*
 * Declares one check, whether a user is logged in, for launch-task settings.
 */
package com.ixmevel.callevel.task.settings;

public interface AppLaunchTaskSettings {
    boolean isUserLoggedIn();
}
