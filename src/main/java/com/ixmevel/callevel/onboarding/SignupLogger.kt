/*
 * Sends analytics for the logged-out lander. The lander's own events (view, button clicks, web
 * view, swipes, carousel summary) go through one helper. The helper adds the install id and the
 * event logger's ad id to the attributes and logs under the lander prefix plus a suffix. Error,
 * sign-in, login and registration events are passed on unchanged to the sign-in callback screen's
 * model. A swipe is logged twice: once as a lander event and once as an external event named after
 * the target page.
 */
package com.ixmevel.callevel.onboarding

import com.ixmevel.callevel.core.network.response.UserLoginResponse
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap

/**
 * Analytics of the logged-out lander: its buttons, carousel pages and sign-in outcome.
 */
internal interface SignupLogger {
    fun logLanderViewEvent()
    /**
     * pagerProgress arrives already as a string and is sent unchanged as the pager-progress
     * attribute.
     */
    fun logLoginSignupClickEvent(buttonName: String, pagerProgress: String)
    fun logWebViewViewEvent()
    fun logNoInternetAvailableError()
    fun logLoginError(message: String)
    fun logSignupAuthEvent(authType: String)
    fun logLoginEventExternal(response: UserLoginResponse)
    fun logSignupEventExternal(response: UserLoginResponse)
    fun logRegistrationEvent(authType: String)
    fun logPageSwipe(fromPageNumber: Int, toPageNumber: Int)
    fun logPageLanding(pageNumber: Int)
    fun logPageSummary(pageCount: Int, skippedPage: String)
}

/**
 * Event names and attributes follow SignupCarouselFragment and the sign-in callback screen's model
 * ("app.authentication.logged-out-lander..."); the outcome events go through that model.
 */
internal class RKSignupLogger(
    private val model: AsicsIdSigninCallbackActivityModel,
    private val eventLogger: EventLogger,
    private val preferenceManager: RKPreferenceManager
) : SignupLogger {

    /**
     * An install id that is not stored yet is sent as an empty string rather than left out.
     */
    private fun installId(): String = preferenceManager.installationId ?: ""

    /**
     * Copies the attributes into a mutable map, so the caller's read-only map is never changed and
     * the ad-id step works on the copy. For example, suffix "summary" gives the name
     * app.authentication.logged-out-lander.summary, and an empty suffix gives the bare prefix.
     */
    private fun logLanderEvent(suffix: String, eventType: EventType, attributes: Map<String, String>) {
        val attributesWithAdId = HashMap(attributes).apply { put("install-id", installId()) }
        eventLogger.addAdIdToAttributes(attributesWithAdId)
        eventLogger.logEvent(
            if (suffix.isEmpty()) VIEW_PAGE else "$VIEW_PAGE.$suffix",
            eventType,
            Optional.of(LoggableType.LOGGEDOUT_LANDER),
            Optional.of<Map<String, String>>(attributesWithAdId),
            Optional.of<Map<EventProperty, String>>(ImmutableMap.of(EventProperty.PAGE, VIEW_PAGE))
        )
    }

    override fun logLanderViewEvent() = logLanderEvent("", EventType.VIEW, emptyMap())

    /**
     * buttonName becomes the name suffix, so each button has its own event name.
     */
    override fun logLoginSignupClickEvent(buttonName: String, pagerProgress: String) =
        logLanderEvent(buttonName, EventType.CLICK, mapOf("pager-progress" to pagerProgress))

    override fun logWebViewViewEvent() = logLanderEvent("web-view", EventType.VIEW, emptyMap())

    override fun logNoInternetAvailableError() = model.logSignupErrorEvent("No internet available")

    override fun logLoginError(message: String) = model.logSignupErrorEvent(message)

    override fun logSignupAuthEvent(authType: String) = model.logSignupAuthEvent(authType)

    override fun logLoginEventExternal(response: UserLoginResponse) = model.logLoginEventExternal(response)

    override fun logSignupEventExternal(response: UserLoginResponse) = model.logSignupEventExternal(response)

    override fun logRegistrationEvent(authType: String) = model.logRegistrationEvent(authType)

    override fun logPageSwipe(fromPageNumber: Int, toPageNumber: Int) {
        // Equal pages count as "backwards", as in SignupCarouselFragment.
        val direction = if (fromPageNumber < toPageNumber) "forward" else "backwards"
        logLanderEvent(
            "education-swipe", EventType.SWITCH, mapOf(
                "direction" to direction,
                "swipe-to" to toPageNumber.toString(),
                "swipe-from" to fromPageNumber.toString()
            )
        )
        // The external event carries the page's name: pages 1 to 4 have names, and any other
        // number is sent as "Unknown".
        val event = ActionEventNameAndProperties.SignupLoginPageCarouselSwiped(pageName(toPageNumber))
        eventLogger.logEventExternal(event.name, HashMap<String, Any>(event.properties))
    }

    override fun logPageLanding(pageNumber: Int) {
        // Page landings use the view-event call with no attributes, so they carry neither the
        // install id nor the ad id that logLanderEvent adds.
        eventLogger.logViewEvent(
            "$VIEW_PAGE.education.$pageNumber",
            Optional.of(LoggableType.LOGGEDOUT_LANDER),
            Optional.absent(),
            Optional.absent()
        )
    }

    /**
     * pageCount goes out as pager-progress and skippedPage as button-clicked, under the summary
     * suffix.
     */
    override fun logPageSummary(pageCount: Int, skippedPage: String) =
        logLanderEvent(
            "summary", EventType.SUMMARY, mapOf(
                "pager-progress" to pageCount.toString(),
                "button-clicked" to skippedPage
            )
        )

    private fun pageName(pageNumber: Int): String = when (pageNumber) {
        1 -> "Get Going"
        2 -> "Set Goals"
        3 -> "Start Training"
        4 -> "Stay Motivated"
        else -> "Unknown"
    }

    companion object {
        /**
         * The prefix of the lander's own event names, and the PAGE property value of those sent
         * through logLanderEvent.
         */
        private const val VIEW_PAGE = "app.authentication.logged-out-lander"
    }
}
