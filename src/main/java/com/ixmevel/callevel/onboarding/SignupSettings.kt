package com.ixmevel.callevel.onboarding

import com.ixmevel.callevel.core.network.response.UserLoginResponse
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * The settings that signing in through the ASICS ID page reads and writes.
 */
internal interface SignupSettings {
    fun getAppLanguage(): String
    fun getRegion(): String

    /** Stores the session of the account that signed in or was created. */
    fun updateSettingsOnSuccessfulAuth(response: UserLoginResponse)

    /** Runs only when an existing account logged in. */
    fun updateSettingsAfterLogin(response: UserLoginResponse)
}

/**
 * Shares the sign-in callback screen's model, so both sign-in paths store the same values.
 */
internal class RKSignupSettings(
    private val model: AsicsIdSigninCallbackActivityModel,
    private val preferenceManager: RKPreferenceManager
) : SignupSettings {
    override fun getAppLanguage(): String = model.getAppLanguage()

    override fun getRegion(): String = model.getRegion()

    override fun updateSettingsOnSuccessfulAuth(response: UserLoginResponse) {
        model.updatePreferencesOnSuccessfulSignin(response)
    }

    override fun updateSettingsAfterLogin(response: UserLoginResponse) {
        preferenceManager.setHasLoggedIntoAppBefore(true)
    }
}
