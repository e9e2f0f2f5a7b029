package com.ixmevel.callevel.core.authEvents

/** Events of the user's session. */
sealed class UserAuthEvent {
    object UserLoggedOut : UserAuthEvent()

    object PushTokenRefreshed : UserAuthEvent()
}
