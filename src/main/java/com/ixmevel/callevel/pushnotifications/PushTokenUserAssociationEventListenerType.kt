package com.ixmevel.callevel.pushnotifications

/**
 * Listener for push token user association events.
 */
fun interface PushTokenUserAssociationEventListenerType {
    /**
     * Starts listening for push token user association events.
     */
    fun registerForEvents()
}
