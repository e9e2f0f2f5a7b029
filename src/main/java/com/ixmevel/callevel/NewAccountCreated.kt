package com.ixmevel.callevel

/**
 * Emitted when a new account was created.
 */
object NewAccountCreated : GlobalAppEvent()
