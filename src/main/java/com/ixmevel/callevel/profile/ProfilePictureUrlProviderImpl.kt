package com.ixmevel.callevel.profile

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

/**
 * Reads the picture URL that the user's settings hold ("profilePictureUrl", synced from the
 * server); an empty value counts as none.
 */
class ProfilePictureUrlProviderImpl(context: Context) : ProfilePictureUrlProvider {
    private val userSettings: UserSettings = UserSettingsFactory.getInstance(context.applicationContext)

    override fun getDisplayProfilePicUrl(): String? = userSettings.getString("profilePictureUrl").takeIf { it.isNotEmpty() }
}
