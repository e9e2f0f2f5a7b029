/*
 * Creates the feed's in-memory state, provider and state updater on first request, each on the
 * application context and under this object's lock, and then caches them. One
 * TripFeedItemStateUpdater instance serves as the updater, the update provider and the deleter.
 * Building a provider or updater for the first time subscribes once to environment updates. Each
 * update clears both of them, so the next call builds fresh ones, while the in-memory state is
 * kept.
 */
package com.ixmevel.callevel.friends.feed

import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.friends.feed.persistence.TripFeedItemInMemoryState
import com.ixmevel.callevel.friends.feed.persistence.TripFeedItemInMemoryStateImpl
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * The feed's parts, one of each per process: the provider and the updater listen to app events and
 * the in-memory posts must be the same wherever they are read or added.
 */
object TripFeedItemFactory {

    /**
     * Never reset, unlike provider and stateUpdater, so posts held in memory survive an
     * environment change.
     */
    private var inMemoryState: TripFeedItemInMemoryState? = null
    private var stateUpdater: TripFeedItemStateUpdater? = null
    private var provider: TripFeedItemProvider? = null
    private var environmentUpdatesSubscribed = false

    @JvmStatic
    @Synchronized
    fun inMemoryState(context: Context): TripFeedItemInMemoryState =
        inMemoryState ?: TripFeedItemInMemoryStateImpl(context.applicationContext).also { inMemoryState = it }

    @JvmStatic
    fun updater(context: Context): TripFeedItemUpdater = stateUpdater(context)

    @JvmStatic
    fun updateProvider(context: Context): TripFeedItemUpdateProvider = stateUpdater(context)

    @JvmStatic
    fun deleter(context: Context): TripFeedItemDeleter = stateUpdater(context)

    /**
     * Built with a rate-limit policy over the app preferences and with the follow-status events,
     * both taken from the application context.
     */
    @JvmStatic
    @Synchronized
    fun provider(context: Context): TripFeedItemProvider =
        provider ?: TripFeedItemProviderImpl.newInstance(
            context.applicationContext,
            TripFeedItemServiceRateLimitPolicy(RKPreferenceManager.getInstance(context.applicationContext)),
            FriendsModule.followStatusEventProvider(context.applicationContext)
        ).also {
            provider = it
            dropOnEnvironmentUpdates(context)
        }

    /**
     * The private method is synchronized too, so updater(), updateProvider() and deleter() called
     * at the same time on first use still share one instance.
     */
    @Synchronized
    private fun stateUpdater(context: Context): TripFeedItemStateUpdater =
        stateUpdater ?: TripFeedItemStateUpdater.newInstance(context.applicationContext).also {
            stateUpdater = it
            dropOnEnvironmentUpdates(context)
        }

    /** Drops the cached provider and updater (and their web clients) whenever the environment changes. */
    @SuppressLint("CheckResult")
    private fun dropOnEnvironmentUpdates(context: Context) {
        // Only the synchronized provider and stateUpdater calls read and set this flag, so at most
        // one subscription is made even when both are built.
        if (environmentUpdatesSubscribed) return
        environmentUpdatesSubscribed = true
        // Clearing happens under the same lock that guards creation, so a call either gets the old
        // instance or builds a new one. Instances already handed out stay with their holders.
        AppEnvironmentProviderFactory.create(context).environmentUpdates.subscribe(
            { synchronized(this) { provider = null; stateUpdater = null } },
            { logE("Error when processing environment updates") }
        )
    }
}
