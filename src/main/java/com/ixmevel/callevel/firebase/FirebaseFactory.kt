package com.ixmevel.callevel.firebase

import android.content.Context

import com.ixmevel.callevel.abtest.ABTestRemoteValueAvailabilityChecker
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.core.remotevalue.RemoteValueUserPropertySetter
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.performance.Tracer
import com.ixmevel.callevel.remotevalue.FirebaseRemoteConfigManager

import io.reactivex.Completable

/**
 * Hands out the app's Firebase-backed services: the remote values (one manager for the process),
 * the A/B-test hooks on them, the user property setter, the performance tracer and the launch task
 * that fetches the remote values.
 */
object FirebaseFactory {

    internal val remoteValueManager: FirebaseRemoteConfigManager by lazy { FirebaseRemoteConfigManager() }

    /**
     * The fetch that the launch task starts; cache() lets the A/B tests wait for that same fetch
     * instead of starting their own.
     */
    @Volatile
    private var cachedLaunchFetch: Completable? = null

    private val launchFetch: Completable = Completable.defer {
        synchronized(this) {
            cachedLaunchFetch ?: remoteValueManager.fetchValues()
                .doOnError { synchronized(FirebaseFactory) { cachedLaunchFetch = null } }
                .cache()
                .also { cachedLaunchFetch = it }
        }
    }

    private val performanceTracer: Tracer by lazy { FirebasePerformanceTracer() }

    @JvmStatic
    fun getRemoteValueProvider(): RemoteValueProvider = remoteValueManager

    @JvmStatic
    fun abTestRemoteValueAvailabilityChecker(context: Context): ABTestRemoteValueAvailabilityChecker =
        object : ABTestRemoteValueAvailabilityChecker {
            override fun waitUntilRemoteValuesAreFresh(userProperties: List<String>): Completable = launchFetch

            // A user property changes which values the server assigns, so a new fetch is needed.
            override fun waitForRemoteValueFetchAfterUserPropertySet(userProperties: List<String>): Completable =
                remoteValueManager.fetchValues()
        }

    @JvmStatic
    fun abTestUserPropertySetter(context: Context): RemoteValueUserPropertySetter =
        FirebaseAnalyticsWrapper(context.applicationContext)

    @JvmStatic
    fun getTracer(): Tracer = performanceTracer

    @JvmStatic
    fun appLaunchTask(): AppLaunchTask = object : AppLaunchTask {
        override val identifier: String = "FirebaseRemoteValuesAppLaunchTask"

        // Remote values and A/B tests apply to signed-out users too.
        override val requiresAuth: Boolean = false

        override fun run(): Completable = launchFetch
    }
}
