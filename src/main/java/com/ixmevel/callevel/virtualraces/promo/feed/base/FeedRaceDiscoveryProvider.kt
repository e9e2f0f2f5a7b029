/*
 * Decides whether the feed should show a race promo and which one. availableRaceDiscovery first
 * asks whether the user is already registered in a virtual event, then asks setupRacePromo for a
 * promo built for the FEED requestor. The event to promote is named by a remote value rather than
 * by anything stored locally.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.base

import android.content.Context

import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceManager
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLoggerFactoryType
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryProviderType
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidatorFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidatorFactoryType

import io.reactivex.Single

class FeedRaceDiscoveryProvider(
    override val context: Context,
    override val eventProvider: VirtualEventProvider,
    remoteValueProvider: RemoteValueProvider,
    private val eventLoggerFactory: RaceDiscoveryEventLoggerFactoryType,
    private val eventValidatorFactory: RaceDiscoveryValidatorFactoryType
) : RaceDiscoveryProviderType {

    val remoteValueProvider = remoteValueProvider

    companion object {
        /**
         * Wires production dependencies: the VirtualRaceManager instance for this context as event
         * provider and the factory's remote value provider.
         */
        fun create(context: Context): FeedRaceDiscoveryProvider {
            return FeedRaceDiscoveryProvider(
                context = context,
                eventProvider = VirtualRaceManager.getInstance(context),
                remoteValueProvider = RemoteValueFactory.getRemoteValueProvider(),
                eventLoggerFactory = RaceDiscoveryEventLoggerFactory(),
                eventValidatorFactory = RaceDiscoveryValidatorFactory(context)
            )
        }
    }

    override fun availableRaceDiscovery(): Single<RaceDiscovery> {
        return isUserRegisteredInVirtualEvent()
            .flatMap { userRegisteredInVirtualEvent ->
                val error = Throwable("There is no event to promote")
                if (userRegisteredInVirtualEvent) {
                    Single.error(error)
                } else {
                    // switchIfEmpty turns an empty result into that error, so the returned Single
                    // either emits a RaceDiscovery or fails.
                    setupRacePromo(RaceDiscoveryProviderType.RaceDiscoveryRequestor.FEED)
                        .switchIfEmpty(Single.error(error))
                }
            }
    }

    /**
     * An unset "racePromoEventID" comes back as an empty string rather than null.
     */
    override val virtualEventUUIDToPromote: String
        get() = remoteValueProvider.getString("racePromoEventID").orEmpty()
}
