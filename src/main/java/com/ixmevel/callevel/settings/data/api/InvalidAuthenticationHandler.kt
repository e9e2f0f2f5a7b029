/*
 * Notified by ManageUserSettings when a settings sync response is rejected.
 */
package com.ixmevel.callevel.settings.data.api

import com.ixmevel.callevel.settings.data.api.ManageUserSettings
interface InvalidAuthenticationHandler {
    fun onInvalidAuthentication()
}
