/*
 * Holds at most one CreatorsProvider for the process, built lazily from file storage and the
 * creators API and guarded by the object's monitor. provider and appLaunchTask both go through
 * getCurrentRepositoryOrCreate, which returns the cached repository or builds and caches a new
 * one. Environment updates, logout events and clear() each clear the current repository and set it
 * to null, so the next provider call builds a fresh one. The listeners for those events are
 * attached once, on the first build.
 */
package com.ixmevel.callevel.respositories.creators

import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.core.globalEvent.GlobalAppEvent
import com.ixmevel.callevel.core.globalEvent.GlobalAppEventBroadcaster
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.filestorage.FileStorage
import com.ixmevel.callevel.preference.locale.LocaleUpdateTask
import com.ixmevel.callevel.respositories.creators.api.CreatorsApi
import com.ixmevel.callevel.respositories.creators.api.CreatorsApiRequest
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

object CreatorsModule {
    // Single shared repository instance; it is dropped when the environment
    // changes or the user logs out and recreated on the next request.
    private var currentRepository: CreatorsProvider? = null
    /**
     * Set after the first build, so later rebuilds do not attach the environment and logout
     * listeners a second time.
     */
    private var eventsSubscribed = false

    fun provider(context: Context): CreatorsProvider {
        return getCurrentRepositoryOrCreate(context)
    }

    fun appLaunchTask(context: Context): AppLaunchTask = CreatorsAppLaunchTask(provider(context))

    fun localeUpdateTask(context: Context): LocaleUpdateTask {
        return CreatorsLocaleUpdateTask(context)
    }

    /**
     * Nothing happens until the returned Completable is subscribed; the work then runs on the io
     * scheduler.
     */
    fun clear(): Completable {
        return Completable.fromAction {
            // Locks the same monitor as the @Synchronized builder, so a clear cannot interleave
            // with a build.
            synchronized(this) {
                currentRepository?.clear()
                currentRepository = null
            }
        }.subscribeOn(Schedulers.io())
    }

    @SuppressLint("CheckResult")
    @Synchronized
    private fun getCurrentRepositoryOrCreate(context: Context): CreatorsProvider {
        return currentRepository ?: run {
            // Create our storage
            val storage = FileStorage(context)
            val api: CreatorsApi = CreatorsApiRequest(context).buildRequest(WebServiceConfig())

            // Ensure that we are going to wipe our cache if the environment updates
            if (!eventsSubscribed) {
                // These subscriptions are never disposed, so they keep listening for the rest of
                // the process.
                subscribeToEnvironmentUpdates(context)
                listenForAppEvents(context)
                eventsSubscribed = true
            }

            // And build the repository
            CreatorsRepository(storage, api).also {
                currentRepository = it
            }
        }
    }

    private fun subscribeToEnvironmentUpdates(context: Context) {
        val environmentProvider = AppEnvironmentProviderFactory.create(context)

        environmentProvider.environmentUpdates
            .doOnNext {
                synchronized(this) {
                    currentRepository?.clear()
                    currentRepository = null
                }
            }
            .subscribe(
                RxUtils.LogErrorObserver(
                    CreatorsModule::class.java.name,
                    "Error when processing environment updates"
                )
            )
    }

    @SuppressLint("CheckResult")
    private fun listenForAppEvents(context: Context) {
        GlobalAppEventBroadcaster.getInstance(context)
            .events
            .ofType(GlobalAppEvent.UserLoggedOut::class.java)
            .subscribe {
                synchronized(this) {
                    currentRepository?.clear()
                    currentRepository = null
                }
            }
    }
}
