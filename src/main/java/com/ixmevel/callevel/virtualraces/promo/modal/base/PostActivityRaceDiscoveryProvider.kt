package com.ixmevel.callevel.virtualraces.promo.modal.base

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

/**
 * Provides promos related to race discovery.
 *
 * @property context the application context.
 * @property eventProvider the main event provider.
 * @property remoteValueProvider the main remote value provider.
 * @property eventLoggerFactory the main event logger factory.
 * @property eventValidatorFactory the main event validator factory.
 */
class PostActivityRaceDiscoveryProvider(override val context: Context,
                                        override val eventProvider: VirtualEventProvider,
                                        val remoteValueProvider: RemoteValueProvider,
                                        private val eventLoggerFactory: RaceDiscoveryEventLoggerFactoryType,
                                        private val eventValidatorFactory: RaceDiscoveryValidatorFactoryType) : RaceDiscoveryProviderType {


    /**
     * Provides the race discovery to promote when the user is not registered in a virtual event.
     */
    override fun availableRaceDiscovery(): Single<RaceDiscovery> {
        // Emits a race only for users not registered in a virtual event. Both failure paths use
        // the same error message, so subscribers cannot tell them apart.
        return isUserRegisteredInVirtualEvent()
                .flatMap { isUserRegistered ->
                    val error = Throwable("There is no event to promote")
                    if (!isUserRegistered) {
                        // If setupRacePromo completes without an item, switchIfEmpty turns that
                        // into the error, so the Single never completes empty.
                        setupRacePromo(RaceDiscoveryProviderType.RaceDiscoveryRequestor.MODAL).switchIfEmpty(Single.error(error))
                    } else {
                        Single.error(error)
                    }
                }
    }

    override val virtualEventUUIDToPromote: String
        // The event to promote comes from the remote value "racePromoEventID" and may be null.
        get() = remoteValueProvider.getString("racePromoEventID").orEmpty()

    companion object {

        /**
         * Builds an instance of PostActivityRaceDiscoveryProvider.
         *
         * @param context the application context.
         */
        fun create(context: Context): PostActivityRaceDiscoveryProvider {
            return PostActivityRaceDiscoveryProvider(
                    context,
                    VirtualRaceManager.getInstance(context),
                    RemoteValueFactory.getRemoteValueProvider(),
                    RaceDiscoveryEventLoggerFactory(),
                    RaceDiscoveryValidatorFactory(context))
        }
    }

}
