/*
 * Supplies the event logger with the user id, the app and system locales, and push-timing limits.
 * Each getter reads from the preference manager or the locale provider on every call. Both sources
 * are fetched once from the context at construction. The last-push time is the only value written
 * back.
 */
package com.ixmevel.callevel.preference

import android.content.Context
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.RKPreferenceManager
import java.util.Locale

class LoggerDependencyProvider(context: Context) : EventLoggerFactory.LogEventPush,
    EventLoggerFactory.UserIdProvider,
    EventLoggerFactory.LoggerLocaleProvider {
    private val preferences: RKPreferenceManager = RKPreferenceManager.getInstance(context)
    private val localeProvider: LocaleProvider = LocaleFactory.provider(context)

    override fun getUserId(): String {
        return preferences.userId.toString()
    }

    override fun getAppLocale(): Locale {
        return localeProvider.appLocale
    }

    override fun getSystemLocale(): Locale {
        return localeProvider.systemLocale
    }

    /**
     * Null passes through unchanged, so the logger must cope with no recorded push time.
     */
    override fun getLastEventPushTime(): Long? {
        return preferences.lastLogEventPushTime
    }

    override fun setLastEventPushTime(value: Long?) {
        preferences.setLastLogEventPushTime(value)
    }

    override fun getMinEventPeriodMs(): Long? {
        return preferences.minEventPeriodMs
    }

    override fun getMaxEventsToSend(): Long {
        // Widens the stored count to the Long the logger interface returns.
        return preferences.maxEventsToSend.toLong()
    }
}
