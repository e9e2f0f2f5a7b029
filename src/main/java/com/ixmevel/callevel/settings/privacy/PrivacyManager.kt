package com.ixmevel.callevel.settings.privacy

import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel
import com.ixmevel.callevel.preference.settings.PrivacySetting
import io.reactivex.Completable

/**
 * The user's privacy choices: who sees the account, the activities and their maps. Updates are
 * stored at once and sent to the server by [savePreferences].
 */
interface PrivacyManager {
    fun isUserPublic(): Boolean
    fun loadActivitiesPrivacyPreference(): PrivacySetting
    fun loadMapsPrivacyPreference(): PrivacySetting
    fun updateActivitiesPreference(privacySetting: PrivacySetting)
    fun updateMapPreference(privacySetting: PrivacySetting)
    fun updateAccountPrivacy(level: AccountPrivacyLevel)
    fun savePreferences(): Completable
}
