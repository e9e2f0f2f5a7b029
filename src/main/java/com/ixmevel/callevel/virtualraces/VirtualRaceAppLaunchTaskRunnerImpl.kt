/*
 * Keeps virtual race data in step with app launch and login. Construction subscribes to global app
 * events at once; a login or account creation clears the cache policy and refetches events in a
 * chain that nothing waits on. runAppLaunchTasks returns a deferred Completable that the caller
 * must subscribe to; it clears the cache and fetches only when an auth token is stored.
 */
package com.ixmevel.callevel.virtualraces

import android.annotation.SuppressLint

import com.ixmevel.callevel.GlobalAppEvent
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class VirtualRaceAppLaunchTaskRunnerImpl(globalAppEvents: Observable<GlobalAppEvent>,
                                         private val virtualEventProvider: VirtualEventProvider,
                                         private val virtualRaceCachePolicyHolder: VirtualRaceCachePolicyHolder,
                                         private val userSettings: UserSettings
): VirtualRaceAppLaunchTaskRunner {

    init {
        observeOnGlobalAppEvents(globalAppEvents)
    }

    private fun clearCache(): Completable {
        return Completable.fromAction { virtualRaceCachePolicyHolder.appLaunched() }
    }

    private fun fetchAllVirtualEvents(): Completable {
        // Both fetches run together through mergeWith and their items are discarded; the result
        // completes when both complete and fails if either fails.
        return virtualEventProvider.getAvailableEventsRegistration().ignoreElements()
            .mergeWith(virtualEventProvider.getRegisteredEvents().ignoreElements())
    }

    private fun handleGlobalAppEvent(event: GlobalAppEvent) {
        if (event == GlobalAppEvent.UserLoggedIn || event == GlobalAppEvent.NewAccountCreated) {
            clearCache()
                .andThen(fetchAllVirtualEvents())
                .subscribe(RxUtils.LogErrorObserver<Any>("VirtualRaceAppLaunchTaskRunnerImpl",
                    "Error running sync jobs on log in"))
        }
    }

    private fun isLoggedIn(): Single<Boolean> {
        // The token is read lazily at subscription time, and an empty token counts as logged out.
        return Single.fromCallable { userSettings.getString("PrefRkAuthToken").isNotEmpty() }
    }

    @SuppressLint("CheckResult")
    private fun observeOnGlobalAppEvents(observable: Observable<GlobalAppEvent>) {
        observable.subscribe(
            { event -> handleGlobalAppEvent(event) },
            {e -> LogUtil.e("VirtualRaceAppLaunchTaskRunnerImpl", "Error in global app event sub", e)})
    }

    /**
     * The cache is cleared first, even for logged-out users; the login check runs only after that
     * completes.
     */
    override fun runAppLaunchTasks(): Completable {
        return clearCache()
            .andThen(isLoggedIn()
                .flatMapCompletable { isLoggedIn ->
                    if (isLoggedIn) {
                        fetchAllVirtualEvents()
                    } else {
                        Completable.complete()
                    }
                }
            )
    }
}
