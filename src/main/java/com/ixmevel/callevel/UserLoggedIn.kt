package com.ixmevel.callevel

/**
 * Emitted on user successfully logged in to an account
 */
object UserLoggedIn : GlobalAppEvent()
