/*
 * Callback run when a logout event has been observed.
 */
package com.ixmevel.callevel.util

interface LogoutEventListenerHolder {
    fun onLoggedOut()
}
