package com.ixmevel.callevel.settings.data.api

import android.content.Context
import io.reactivex.Completable

/**
 * Syncs user settings through the settings web client, which also stores them locally once the
 * server has taken them.
 */
class UserSettingsSyncerImpl(private val settingsWebClient: SettingsWebClient) : UserSettingsSyncer {

    override fun setUserSettings(updatedSettings: Map<String, *>): Completable =
        settingsWebClient.setUserSettings(updatedSettings)

    companion object {
        @JvmStatic
        fun newInstance(context: Context): UserSettingsSyncer =
            UserSettingsSyncerImpl(SettingsWebClientImpl(context.applicationContext))
    }
}
