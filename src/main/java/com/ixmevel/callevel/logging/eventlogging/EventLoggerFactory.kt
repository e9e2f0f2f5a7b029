package com.ixmevel.callevel.logging.eventlogging

import android.content.Context
import android.location.Location
import com.google.common.base.Optional
import com.google.gson.JsonArray
import io.reactivex.Single
import java.util.Locale
import java.util.function.Function

/**
 * Builds the app's one EventLogger (initEventLogger, at application start) and hands out the
 * analytics helpers that screens and features log through.
 */
object EventLoggerFactory {

    /** The user id stored with every event. */
    interface UserIdProvider {
        fun getUserId(): String
    }

    /** How often and how many stored events are pushed to the web. */
    interface LogEventPush {
        fun getLastEventPushTime(): Long?
        fun setLastEventPushTime(value: Long?)
        fun getMinEventPeriodMs(): Long?
        fun getMaxEventsToSend(): Long
    }

    /** The locales stored with every event. */
    interface LoggerLocaleProvider {
        fun getAppLocale(): Locale
        fun getSystemLocale(): Locale
    }

    /**
     * What the logger takes from the rest of the app: the last known location, when there is one,
     * and whether a live trip is being tracked (stored events wait until it ends).
     */
    interface LoggingModuleDependenciesProvider {
        fun getLastLocation(): Optional<Location>

        fun isLiveTripTracking(): Boolean
    }

    /** Set by initEventLogger. */
    @JvmField
    var dependenciesProvider: LoggingModuleDependenciesProvider? = null

    @Volatile
    private var instance: EventLogger? = null

    @JvmStatic
    fun initEventLogger(
        context: Context,
        userIdProvider: UserIdProvider,
        logEventPush: LogEventPush,
        loggerLocaleProvider: LoggerLocaleProvider,
        pushEventsToWeb: Function<Single<JsonArray>, Single<Any>>,
        dependencies: LoggingModuleDependenciesProvider
    ) {
        dependenciesProvider = dependencies
        instance = EventLogger(context, userIdProvider, logEventPush, loggerLocaleProvider, pushEventsToWeb, dependencies)
    }

    /** The app's logger; initEventLogger must have run. */
    @JvmStatic
    val eventLogger: EventLogger
        get() = instance ?: throw IllegalStateException("EventLoggerFactory.initEventLogger has not run")

    @JvmStatic
    @JvmName("eventLoggerInstance")
    fun getEventLogger(): EventLogger = eventLogger

    @JvmStatic
    fun analyticsTrackerDelegate(): AnalyticsTrackerDelegate = AnalyticsTrackerDelegate()

    @JvmStatic
    fun thirdPartyAnalyticsManager(context: Context): ThirdPartyAnalyticsManager = AmplitudeManager.getInstance(context)

    @JvmStatic
    fun thirdPartyAnalyticsManagerProvider(context: Context): ThirdPartyAnalyticsManager = thirdPartyAnalyticsManager(context)
}
