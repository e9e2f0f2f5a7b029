package com.ixmevel.callevel.core.globalEvent

/**
 * Bridges bus logout events to a single bound holder.
 */
interface LogoutEventListenerType {

    fun bindHolder(holder: LogoutEventListenerHolder)

    /**
     * Register this EventBus logout consumer
     */
    fun listenForLogoutEvent()

    /**
     * Unregister this EventBus logout consumer
     */
    fun stopListeningForUpdates()
}
