/*
 * Supplies a race promo for the post-activity modal, but only when the user is not yet registered
 * in the virtual event. availableRaceDiscovery runs the inherited registration check on the IO
 * scheduler. For unregistered users it hands off to setupRacePromo with the MODAL requestor. The
 * event to promote is read from the remote value keyed racePromoEventID. The constructor fills the
 * context, event provider, remote values and factory properties that RaceDiscoveryProviderType
 * declares.
 */
package com.ixmevel.callevel.races.ui.promo.modal.base

import android.content.Context

import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.races.data.VirtualRaceManager
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLoggerFactoryType
import com.ixmevel.callevel.races.ui.promo.RaceDiscoveryProviderType
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidatorFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryValidatorFactoryType

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PostActivityRaceDiscoveryProvider(
    override val context: Context,
    override val eventProvider: VirtualEventProvider,
    override val remoteValueProvider: RemoteValueProvider,
    override val eventLoggerFactory: RaceDiscoveryEventLoggerFactoryType,
    override val eventValidatorFactory: RaceDiscoveryValidatorFactoryType
) : RaceDiscoveryProviderType {

    /**
     * Completes empty for registered users and otherwise emits whatever setupRacePromo yields. An
     * error from the registration Single propagates to the subscriber as a Maybe error.
     */
    override fun availableRaceDiscovery(): Maybe<RaceDiscovery> =
        isUserRegisteredInVirtualEvent()
            .subscribeOn(Schedulers.io())
            .flatMapMaybe { isRegistered ->
                if (isRegistered) {
                    // If user is already registered dont show promo modal
                    Maybe.empty()
                } else {
                    setupRacePromo(RaceDiscoveryProviderType.RaceDiscoveryRequestor.MODAL)
                }
            }

    /**
     * Returns the remote string as it is, and that value is used as the event UUID.
     */
    override fun getVirtualEventUUIDToPromote(): String {
        return remoteValueProvider.getString("racePromoEventID")
    }

    companion object {
        @JvmStatic
        fun create(context: Context): PostActivityRaceDiscoveryProvider {
            return PostActivityRaceDiscoveryProvider(
                context = context,
                eventProvider = VirtualRaceManager.getInstance(context),
                remoteValueProvider = RemoteValueFactory.getRemoteValueProvider(),
                eventLoggerFactory = RaceDiscoveryEventLoggerFactory(),
                eventValidatorFactory = RaceDiscoveryValidatorFactory(context)
            )
        }
    }
}
