package com.ixmevel.callevel.settings.activity

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.settings.data.api.InvalidAuthenticationHandler

/**
 * What the activity settings screen does when the server refuses a settings sync: the refusal is
 * logged; the settings stay stored on the device and go with the next sync.
 */
class UserSettingsRemote : InvalidAuthenticationHandler {
    override fun onInvalidAuthentication() {
        LogUtil.w(TAG, "The server refused the user settings sync")
    }

    companion object {
        private const val TAG = "UserSettingsRemote"
    }
}
