/*
 * Exposes one query: whether the user is currently logged in.
 */
package com.ixmevel.callevel.billing.task;

public interface RefreshGoStatusAppLaunchSettings {
    boolean isUserLoggedIn();
}
