/*
 * Contract for binding a logout holder and starting or stopping listening.
 */
package com.ixmevel.callevel.util

interface LogoutEventListenerType {
    fun bindHolder(holder: LogoutEventListenerHolder)
    fun listenForLogoutEvent()
    fun stopListeningForUpdates()
}
