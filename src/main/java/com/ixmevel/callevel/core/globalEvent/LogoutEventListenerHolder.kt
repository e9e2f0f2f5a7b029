/*
 * Callback that a logout listener invokes when the user logs out.
 */
package com.ixmevel.callevel.core.globalEvent

interface LogoutEventListenerHolder {
    fun onLoggedOut()
}
