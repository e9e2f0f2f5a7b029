/*
 * Closed set of app-wide login, signup and logout events.
 */
package com.ixmevel.callevel.core.globalEvent

sealed class GlobalAppEvent {
    object NewAccountCreated : GlobalAppEvent()
    object UserLoggedIn : GlobalAppEvent()
    object UserLoggedOut : GlobalAppEvent()
}
