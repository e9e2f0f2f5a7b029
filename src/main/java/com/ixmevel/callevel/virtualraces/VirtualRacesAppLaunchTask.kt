/*
 * Runs at app launch. It first tells the cache holder that the app launched, which resets the
 * stored fetch times. It then checks for a stored auth token and, only when one is present,
 * fetches both the available event registrations and the registered events, discarding their
 * items. The returned Completable does nothing until it is subscribed, and the sign-in check is
 * read only after the cache reset has run.
 */
package com.ixmevel.callevel.virtualraces

import android.content.Context
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import io.reactivex.Completable
import io.reactivex.Single

internal class VirtualRacesAppLaunchTask(
    private val virtualEventProvider: VirtualEventProvider,
    private val virtualRaceCachePolicyHolder: VirtualRaceCachePolicyHolder,
    private val userSettings: UserSettings
): AppLaunchTask {

    private val tagLog = VirtualRacesAppLaunchTask::class.java.simpleName

    companion object {
        fun newInstance(applicationContext: Context): VirtualRacesAppLaunchTask {
            return VirtualRacesAppLaunchTask(
                virtualEventProvider = VirtualRaceFactory.provider(applicationContext),
                virtualRaceCachePolicyHolder = VirtualRaceCacheManager,
                userSettings = UserSettingsFactory.getInstance(applicationContext))
        }
    }

    override val identifier: String get() = tagLog

    // run() checks the sign-in itself and completes without fetching when signed out.
    override val requiresAuth: Boolean = false

    override fun run(): Completable {
        // Order matters here: andThen subscribes to the sign-in check only after the reset
        // completes, so any fetch started here meets fetch times of -1, which the policy reports
        // as stale.
        return clearCache()
                .andThen(
                    isLoggedIn().flatMapCompletable {
                        when(it) {
                            true -> fetchAllVirtualEvents()
                            else -> Completable.complete()
                        }
                    }
                )
    }

    private fun clearCache(): Completable = Completable.fromAction { virtualRaceCachePolicyHolder.appLaunched() }

    /**
     * mergeWith subscribes to both streams together; the result completes once both complete and
     * fails as soon as either fails.
     */
    private fun fetchAllVirtualEvents() =
            virtualEventProvider.availableEventsRegistration.ignoreElements().mergeWith(virtualEventProvider.registeredEvents.ignoreElements())

    private fun isLoggedIn(): Single<Boolean> = Single.fromCallable {
        userSettings.getString("PrefRkAuthToken").isNotEmpty()
    }

}
