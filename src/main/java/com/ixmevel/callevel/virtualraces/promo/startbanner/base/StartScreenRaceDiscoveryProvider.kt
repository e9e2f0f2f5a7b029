/*
 * Decides what the start screen offers about virtual races. It first asks whether the user is
 * registered in a virtual event, then builds either a promotion (not registered) or a reminder
 * (registered) as one RaceDiscovery. The event to promote is read from a remote value, and the
 * companion factory builds every dependency from a Context.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.base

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

internal class StartScreenRaceDiscoveryProvider(
    override val context: Context,
    override val eventProvider: VirtualEventProvider,
    val remoteValueProvider: RemoteValueProvider,
    private val eventLoggerFactory: RaceDiscoveryEventLoggerFactoryType,
    private val eventValidatorFactory: RaceDiscoveryValidatorFactoryType,
) : RaceDiscoveryProviderType {
    /**
     * Emits one RaceDiscovery or fails. Both branches turn an empty result into the same error, so
     * subscribers must treat failure as "nothing to show".
     */
    override fun availableRaceDiscovery(): Single<RaceDiscovery> {
        return isUserRegisteredInVirtualEvent().flatMap { isRegistered ->
            if (!isRegistered) {
                // Tags the promotion as requested from the start screen, unlike the reminder
                // branch, which takes no requestor.
                setupRacePromo(RaceDiscoveryProviderType.RaceDiscoveryRequestor.START)
                    .switchIfEmpty(Single.error(Throwable("There is no event to promote")))
            } else {
                setupRaceReminder()
                    .switchIfEmpty(Single.error(Throwable("There is no event to promote")))
            }
        }
    }

    /**
     * Read on every access, so a changed remote value is seen without rebuilding the provider; a
     * missing value gives an empty string rather than null.
     */
    override val virtualEventUUIDToPromote: String
        get() = remoteValueProvider.getString("racePromoEventID").orEmpty()

    companion object {
        fun create(context: Context): StartScreenRaceDiscoveryProvider {
            return StartScreenRaceDiscoveryProvider(
                context,
                VirtualRaceManager.getInstance(context),
                RemoteValueFactory.getRemoteValueProvider(),
                RaceDiscoveryEventLoggerFactory(),
                RaceDiscoveryValidatorFactory(context),
            )
        }
    }
}
