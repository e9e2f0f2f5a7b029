/*
 * Forwards analytics events and user properties to the Amplitude SDK through one lazily created,
 * process-wide instance. getInstance builds that instance under a lock, sets up the SDK's session
 * and location settings, and copies the stored asicsId into the SDK user id. It then listens for
 * preference changes so that a new asicsId updates the user id. Every log, set and setUserId call
 * hands its SDK work to a new background thread. These calls therefore return before the SDK
 * receives them, and their order relative to one another is not guaranteed.
 */
package com.ixmevel.callevel.logging.eventlogging

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.logging.log.LogUtil

import kotlin.concurrent.thread

import org.json.JSONObject

class AmplitudeManager private constructor(private val context: Context,
                                           val settings: RKPreferenceManager) :ThirdPartyAnalyticsManager, SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {

        private const val apiKey = "YOUR_AMPLITUDE_API_KEY"

        /**
         * One hour: 60 × 60 × 1000 = 3,600,000 ms.
         */
        private const val minTimeBetweenSessionsMillis: Long = 60 * 60 * 1000

        /**
         * Volatile, so the unlocked first read in getInstance sees an instance published by
         * another thread.
         */
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: AmplitudeManager? = null

        @JvmStatic
        fun getInstance(context: Context) =
                instance ?: RKPreferenceManager.getInstance(context).let { prefs ->
                    synchronized(this) {
                        // Checked again inside the lock, so two threads that both passed the first
                        // null check build only one manager.
                        instance ?: AmplitudeManager(context, prefs).apply {
                            instance = this
                            initAnalyticsTool()
                            // Registered last, so later changes to the stored asicsId reach
                            // onSharedPreferenceChanged.
                            prefs.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
                        }
                    }
                }

    }

    private fun initAnalyticsTool() {
        Amplitude.getInstance()
            .initialize(context, apiKey)
            .enableForegroundTracking(context.applicationContext as Application)

        Amplitude.getInstance().minTimeBetweenSessionsMillis = minTimeBetweenSessionsMillis
        Amplitude.getInstance().disableLocationListening()
        setAppProperties()
    }

    private fun setAppProperties() {
        // Reads the stored id off the calling thread; the user id is left unchanged when it is
        // null.
        thread {
            settings.asicsId?.let {
                LogUtil.d("AmplitudeManager", "Setting Amplitude's userId to asics id")
                Amplitude.getInstance().userId =
                    settings.asicsId
            }
        }
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        thread {
            // String?.equals accepts a null key and returns false for it.
            if (key.equals("asicsId")) {
                LogUtil.d("AmplitudeManager", "Setting Amplitude's userId to asics id")
                Amplitude.getInstance().userId =
                    settings.asicsId
            }
        }
    }

    override fun log(eventName: String, map: Map<String, Any>?) {
        val properties = HashMap<String, Any>().apply {
            map?.let {
                putAll(it)
            }
            // Put after putAll, so eventName overwrites any "eventName" entry already in map.
            put("eventName", eventName)
        }
        val jsonProps = JSONObject(properties.toMap())

        thread {
            LogUtil.d("AmplitudeManager", "Logging Amplitude Event. Event name : $eventName. Properties: $jsonProps")
            Amplitude.getInstance().logEvent(eventName, jsonProps)
        }
    }

    /** As [log], stamped with the time (ms since epoch) at which the event happened. */
    fun log(eventName: String, map: Map<String, Any>?, time: Long) {
        // Builds the same properties as the two-argument log, but logs no debug line before
        // sending.
        val properties = HashMap<String, Any>().apply {
            map?.let { putAll(it) }
            put("eventName", eventName)
        }
        val jsonProps = JSONObject(properties.toMap())
        thread {
            Amplitude.getInstance().logEvent(eventName, jsonProps, null, time, false)
        }
    }

    override fun set(property: String, value: String) {
        thread {
            LogUtil.d("AmplitudeManager", "Setting user property to Amplitude. Property: $property. Value: $value")
            // Each call sends its own identify request and sets one user property.
            val identify = Identify().set(property, value)
            Amplitude.getInstance().identify(identify)
        }
    }

    override fun setUserId(userId: String) {
        thread {
            Amplitude.getInstance().userId = userId
        }
    }
}
