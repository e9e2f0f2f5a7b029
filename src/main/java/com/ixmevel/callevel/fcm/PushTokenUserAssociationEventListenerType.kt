package com.ixmevel.callevel.fcm

/**
 * Registers for the events that associate a push token with a user.
 */
interface PushTokenUserAssociationEventListenerType {
    /**
     * Call before any login, signup or token-refresh broadcast is sent.
     */
    fun registerForEvents()
}
