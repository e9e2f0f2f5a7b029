package com.ixmevel.callevel.virtualraces

/**
 * Logs attribution events when users register for or complete the remotely configured
 * promo race event.
 */
interface Ekiden2021EventLoggerType {
    /**
     * Both calls log only for the configured promo event UUID.
     */
    fun logCompletion(eventName: String, externalEventUUID: String)
    fun logRegistration(eventName: String, externalEventUUID: String)
}
