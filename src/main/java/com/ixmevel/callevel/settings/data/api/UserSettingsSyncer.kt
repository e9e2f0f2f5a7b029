package com.ixmevel.callevel.settings.data.api

import io.reactivex.Completable

/**
 * Sends changed user settings (key to value) to the server.
 */
interface UserSettingsSyncer {
    fun setUserSettings(updatedSettings: Map<String, *>): Completable
}
