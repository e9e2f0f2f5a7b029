/*
 * Declares race completion and registration logging calls, each given the race's name and its
 * external UUID.
 */
package com.ixmevel.callevel.virtualraces

interface AppsFlyerEkiden2021EventLoggerType {
    fun logCompletion(eventName: String, externalEventUUID: String)
    fun logRegistration(eventName: String, externalEventUUID: String)
}
