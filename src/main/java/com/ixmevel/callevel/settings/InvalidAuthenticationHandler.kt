package com.ixmevel.callevel.settings

/**
 * ManageUserSettings calls this on a non-2xx sync response or an invalid-authentication result.
 */
interface InvalidAuthenticationHandler {
    fun onInvalidAuthentication()
}
