/*
 * Closed set of app-wide account events: account creation, login and logout.
 */
package com.ixmevel.callevel

sealed class GlobalAppEvent {
    object NewAccountCreated: GlobalAppEvent()
    object UserLoggedIn: GlobalAppEvent()
    object UserLoggedOut: GlobalAppEvent()
}
