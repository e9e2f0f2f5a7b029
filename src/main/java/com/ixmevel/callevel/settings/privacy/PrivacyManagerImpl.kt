/*
 * Reads and writes privacy choices in UserSettings and queues each write for the server. Every
 * update writes the value locally at once and also records it in changedSettings under the same
 * key. savePreferences sends a snapshot of that map through the UserSettingsSyncer and, on
 * success, removes the keys it sent. When the sync fails, the entries stay queued for the next
 * call.
 */
package com.ixmevel.callevel.settings.privacy

import com.google.gson.Gson
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel
import com.ixmevel.callevel.preference.settings.PrivacySetting
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.settings.data.api.UserSettingsSyncer
import io.reactivex.Completable

/**
 * Keeps the privacy settings under the user settings keys the app uses ("profilePrivacy" for the
 * account, "autoShare" and "autoShareMap" for activities and maps, as preference list values).
 * Unset activity and map settings read as ONLY_ME, an unset account as private.
 */
class PrivacyManagerImpl(
    private val userSettings: UserSettings,
    private val userSettingsSyncer: UserSettingsSyncer
) : PrivacyManager {

    /**
     * Pending changes keyed by settings key; a second update of the same key overwrites the queued
     * value, so only the latest one is sent.
     */
    private val changedSettings = mutableMapOf<String, String>()

    override fun isUserPublic(): Boolean =
        AccountPrivacyLevel.fromServerValue(
            userSettings.getString(ACCOUNT_PRIVACY_KEY, AccountPrivacyLevel.PRIVATE.toString())
        ) == AccountPrivacyLevel.PUBLIC

    override fun loadActivitiesPrivacyPreference(): PrivacySetting = load(ACTIVITIES_PRIVACY_KEY)

    override fun loadMapsPrivacyPreference(): PrivacySetting = load(MAPS_PRIVACY_KEY)

    override fun updateActivitiesPreference(privacySetting: PrivacySetting) =
        store(ACTIVITIES_PRIVACY_KEY, privacySetting.preferenceListValue.toString())

    override fun updateMapPreference(privacySetting: PrivacySetting) =
        store(MAPS_PRIVACY_KEY, privacySetting.preferenceListValue.toString())

    override fun updateAccountPrivacy(level: AccountPrivacyLevel) =
        store(ACCOUNT_PRIVACY_KEY, level.toString())

    override fun savePreferences(): Completable {
        // The snapshot fixes what is sent; a key first stored while the request runs stays queued,
        // since only the snapshot's keys are removed afterwards.
        val settings = changedSettings.toMap()
        return userSettingsSyncer.setUserSettings(settings)
            .doOnComplete { settings.keys.forEach { changedSettings.remove(it) } }
    }

    /**
     * A stored string that fromPreferenceString can't map gives null and also falls back to
     * ONLY_ME.
     */
    private fun load(key: String): PrivacySetting =
        PrivacySetting.fromPreferenceString(userSettings.getString(key, PrivacySetting.ONLY_ME.preferenceListValue.toString()))
            ?: PrivacySetting.ONLY_ME

    /**
     * The local write comes first, so a load sees the new value at once, before the server has it.
     */
    private fun store(key: String, value: String) {
        userSettings.setString(key, value)
        changedSettings[key] = value
    }

    companion object {
        private const val ACCOUNT_PRIVACY_KEY = "profilePrivacy"
        private const val ACTIVITIES_PRIVACY_KEY = "autoShare"
        private const val MAPS_PRIVACY_KEY = "autoShareMap"

        @JvmStatic
        fun newInstance(userSettings: UserSettings, userSettingsSyncer: UserSettingsSyncer): PrivacyManager =
            PrivacyManagerImpl(userSettings, userSettingsSyncer)

        /**
         * Sends the changes straight to deviceApi/setUserSettings.
         */
        @JvmStatic
        fun newInstance(userSettings: UserSettings, webService: RKWebService): PrivacyManager =
            PrivacyManagerImpl(userSettings, object : UserSettingsSyncer {
                // Gson turns the map into a JSON object for the web service; ignoreElement drops
                // the response body, so only success or error reaches savePreferences.
                override fun setUserSettings(updatedSettings: Map<String, *>): Completable =
                    webService.setUserSettingsRx(Gson().toJsonTree(updatedSettings).asJsonObject).ignoreElement()
            })
    }
}
