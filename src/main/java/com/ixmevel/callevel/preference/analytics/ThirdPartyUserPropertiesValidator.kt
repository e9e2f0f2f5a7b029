/*
 * Tracks whether each ThirdPartyUserProperty has been marked as collected, using one boolean user
 * setting per property. The key for each setting is built from the enum constant's name. Each
 * shouldCollect property is the negation of its flag, and markPropertyCollected sets that flag to
 * true. Nothing here clears a flag, so once marked a property keeps reading as collected.
 */
package com.ixmevel.callevel.preference.analytics

import android.content.Context
import com.ixmevel.callevel.preference.data.ThirdPartyUserProperty
import com.ixmevel.callevel.preference.settings.ThirdPartyUserPropertiesValidatorInterface
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

/**
 * Keeps, in the user settings, which third-party user properties have been sent.
 */
class ThirdPartyUserPropertiesValidator(private val userSettings: UserSettings) : ThirdPartyUserPropertiesValidatorInterface {

    override val shouldCollectGender: Boolean
        get() = !isCollected(ThirdPartyUserProperty.GENDER)

    override val shouldCollectAge: Boolean
        get() = !isCollected(ThirdPartyUserProperty.AGE)

    override val shouldCollectAppLanguage: Boolean
        get() = !isCollected(ThirdPartyUserProperty.APP_LANGUAGE)

    override val shouldCollectHasPushPermission: Boolean
        get() = !isCollected(ThirdPartyUserProperty.HAS_PUSH_PERMISSION)

    override fun markPropertyCollected(property: ThirdPartyUserProperty) {
        userSettings.setBoolean(collectedKey(property), true)
    }

    private fun isCollected(property: ThirdPartyUserProperty): Boolean = userSettings.getBoolean(collectedKey(property))

    /**
     * Built from the enum name, so renaming a constant changes its key and makes that property
     * read as not collected again.
     */
    private fun collectedKey(property: ThirdPartyUserProperty) = "thirdPartyUserPropertyCollected_${property.name}"

    companion object {
        @JvmStatic
        fun newInstance(context: Context): ThirdPartyUserPropertiesValidator =
            ThirdPartyUserPropertiesValidator(UserSettingsFactory.getInstance(context))
    }
}
