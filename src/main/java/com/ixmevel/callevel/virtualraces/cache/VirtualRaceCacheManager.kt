/*
 * Singleton entry point for the virtual race cache: each notification method pushes one event
 * object into a PublishRelay, and the policy manager created by initialize subscribes to that
 * relay and updates the stored fetch times and expiration policy. initialize must run before
 * getPolicy, which otherwise throws UninitializedPropertyAccessException. Events sent before
 * initialize reach no subscriber and are lost.
 */
package com.ixmevel.callevel.virtualraces.cache

import android.content.Context
import com.jakewharton.rxrelay2.PublishRelay

object VirtualRaceCacheManager : VirtualRaceCachePolicyHolder {

    private lateinit var cachePolicyManager: VirtualRaceCachePolicyManager
    /**
     * PublishRelay keeps no history and delivers each accepted event to current subscribers on the
     * calling thread, so the settings are already updated when accept returns.
     */
    private val cacheEventRelay: PublishRelay<VirtualRaceCacheEvent> = PublishRelay.create()

    override fun getPolicy(): VirtualRaceCachePolicy = cachePolicyManager

    fun initialize(context: Context) {
        cachePolicyManager = VirtualRaceCachePolicyManager.newInstance(context, cacheEventRelay)
    }

    override fun appLaunched() {
        cacheEventRelay.accept(AppLaunched)
    }

    override fun virtualRaceParticipantRegistered() {
        cacheEventRelay.accept(VirtualRaceParticipantRegistered)
    }

    /**
     * hasEvents decides which expiration policy the manager stores.
     */
    override fun registeredEventsFetchedFromService(hasEvents: Boolean) {
        cacheEventRelay.accept(VirtualRaceEventsFetchedFromService(hasEvents))
    }

    override fun debugRegisteredEventAdded() {
        cacheEventRelay.accept(DebugRegisteredEventAdded)
    }

    override fun debugRegisteredEventRemoved() {
        cacheEventRelay.accept(DebugRegisteredEventRemoved)
    }

    override fun debugVirtualEventAdded() {
        cacheEventRelay.accept(DebugVirtualEventAdded)
    }

    override fun debugVirtualEventRemoved() {
        cacheEventRelay.accept(DebugVirtualEventRemoved)
    }

    override fun userInitiatedCacheInvalidation() {
        cacheEventRelay.accept(UserInitiatedCacheInvalidation)
    }

    override fun availableEventRegistrationFetchedFromService() {
        cacheEventRelay.accept(AvailableEventRegistrationsFetchedFromService)
    }

}
