/*
 * Does the storage and analytics work of the ASICS ID sign-in for the presenter. It stores the
 * returned credentials and settings, and it logs login, registration, auth-complete and error
 * events to the event logger and the attribution tracker. It keeps no state of its own; everything
 * goes through the injected preference manager, user settings, logger, attribution service and
 * locale provider. On both success paths the presenter calls updatePreferencesOnSuccessfulSignin
 * before any logging method.
 */
package com.ixmevel.callevel.onboarding

import com.ixmevel.callevel.CalleVelApplication
import com.ixmevel.callevel.core.network.response.UserLoginResponse
import com.ixmevel.callevel.core.type.SignupMethod
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.marketing.attribution.AttributionTrackingEvent
import com.ixmevel.callevel.services.AttributionTrackingService
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.RKUserSettings
import com.ixmevel.callevel.preference.settings.UserSettings
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.google.gson.JsonObject

import java.util.Locale

class AsicsIdSigninCallbackActivityModel(
    private val eventLogger: EventLogger,
    private val preferenceManager: RKPreferenceManager,
    private val userSettings: UserSettings,
    private val attributionTrackingService: AttributionTrackingService,
    private val localeProvider: LocaleProvider
) : AsicsIdSigninCallbackActivityContract.Model {

    /**
     * Writes the settings JSON through the static helper with the application context, not through
     * the injected userSettings.
     */
    private fun saveUserSettings(userSettingsJson: JsonObject) {
        RKUserSettings.saveUserSettings(
            CalleVelApplication.getCallevelApplication(),
            userSettingsJson
        )
    }

    override fun logLoginEventExternal(userLoginResponse: UserLoginResponse) {
        val authenticationMethod = getAuthenticationMethod(userLoginResponse)
        val event: EventNameAndProperties = ActionEventNameAndProperties.UserLoggedIn(authenticationMethod)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Reads accountType as a JSON array of strings, so ["a","b"] becomes an ArrayList holding "a"
     * and "b". A null accountType gives null, and Gson throws if the value is not an array.
     */
    private fun getAuthenticationMethod(response: UserLoginResponse): ArrayList<String>? {
        return response.accountType?.asJsonArray?.map { element ->
            element.asString
        }?.let { authenticationMethodList ->
            ArrayList(authenticationMethodList)
        }
    }

    override fun logSignupEventExternal(userLoginResponse: UserLoginResponse) {
        val authenticationMethod = getAuthenticationMethod(userLoginResponse)
        // True when the channel contains "callevel" anywhere, for example "callevel-web". A null
        // channel counts as false.
        val isCallevelEmail = userLoginResponse.channel?.contains("callevel")
            ?: false
        val event: EventNameAndProperties = ActionEventNameAndProperties.UserRegistered(authenticationMethod, isCallevelEmail)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Logs the event "app.authentication.logged-out-lander.authentication-complete" with the auth
     * type and install-id entries plus the ad id. The presenter passes "login" or "registration".
     */
    override fun logSignupAuthEvent(authType: String) {
        // The ad id is added to the logged attributes alongside the entries below
        val requestParams = hashMapOf(
            Pair("authentication-type", authType),
            Pair("install-id", "install-ID")
        ).also { requestParams ->
            eventLogger.addAdIdToAttributes(preferenceManager.googleAdId, requestParams)
        }

        val attributes = ImmutableMap.of(EventProperty.PAGE, "app.authentication.logged-out-lander")
        eventLogger.logEvent(
            String.format(
                "%s.%s",
                "app.authentication.logged-out-lander",
                "authentication-complete"
            ),
            EventType.COMPLETE,
            Optional.of(LoggableType.LOGGEDOUT_LANDER),
            Optional.of(requestParams),
            Optional.of<Map<EventProperty, String>>(attributes)
        )
    }

    /**
     * Has the same shape as logSignupAuthEvent but carries an "error" entry, giving the event
     * "app.authentication.logged-out-lander.error" with type ERROR. The presenter calls it on
     * every failure path, including network errors.
     */
    override fun logSignupErrorEvent(error: String) {
        // The ad id is added to the logged attributes alongside the entries below
        val requestParams = hashMapOf(
            Pair("error", error),
            Pair("install-id", "install-ID")
        ).also { requestParams ->
            eventLogger.addAdIdToAttributes(preferenceManager.googleAdId, requestParams)
        }

        val attributes = ImmutableMap.of(EventProperty.PAGE, "app.authentication.logged-out-lander")
        eventLogger.logEvent(
            String.format(
                "%s.%s",
                "app.authentication.logged-out-lander",
                "error"
            ),
            EventType.ERROR,
            Optional.of(LoggableType.LOGGEDOUT_LANDER),
            Optional.of(requestParams),
            Optional.of<Map<EventProperty, String>>(attributes)
        )
    }

    override fun markNewFollowsFeaturesSeen() {
        // Setting this flag to false keeps the new-follows banner from being shown to a newly
        // registered user.
        userSettings.setBoolean("showNewFollowsFeatureNotificationBanner", false)
    }

    /**
     * The stored asicsId is passed to the attribution service only when it is non-empty. The
     * registration event is logged either way.
     */
    override fun logRegistrationEvent(authType: String) {
        val asicsId = userSettings.getString("asicsId", "")
        if (asicsId.isNotEmpty()) {
            attributionTrackingService.setUserId(asicsId)
        }
        attributionTrackingService.logEvent(
            AttributionTrackingEvent.COMPLETE_REGISTRATION.analyticsValue(),
            mapOf(Pair("af_registration_method", authType))
        )
    }

    /**
     * Saves the token, email, user id and signup method, then the settings. userId must be
     * non-null, or the !! throws before the settings are saved.
     */
    override fun updatePreferencesOnSuccessfulSignin(userLoginResponse: UserLoginResponse) {
        preferenceManager.setRKAccessToken(userLoginResponse.accessToken)
        preferenceManager.setEmail(userLoginResponse.email)
        preferenceManager.setUserId(userLoginResponse.userId!!)
        preferenceManager.setSignupMethod(SignupMethod.ASICS_IDM)
        saveUserSettings(userLoginResponse.userSettings)
    }

    override fun getAppLanguage(): String = localeProvider.appLocale.toString()

    /**
     * The region comes from the device's default locale, separately from the app locale that
     * getAppLanguage uses.
     */
    override fun getRegion(): String = Locale.getDefault().country
}
