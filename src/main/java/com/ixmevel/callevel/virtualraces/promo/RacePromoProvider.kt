/*
 * Builds the race promo for one event, whose external UUID comes from the remote value
 * "racePromoEventID". availableRacePromo first checks the cached registered events. If the user is
 * registered, or no cached available registration matches, the Single fails with "There is no
 * event to promote". Otherwise the cached registration is mapped into a RacePromo with a fixed
 * drawable, fixed strings and a fixed learn-more link. The UUID is read from the remote provider
 * on each access, so each of the two lookups uses whatever value is current when it runs.
 */
package com.ixmevel.callevel.virtualraces.promo

import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.remotevalue.RemoteValueManagerFactory
import com.ixmevel.callevel.remotevalue.RemoteValueProvider
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceManager
import io.reactivex.Single
import java.util.Date

class RacePromoProvider(
    val context: Context,
    val virtualEventProvider: VirtualEventProvider,
    private val remoteValueProvider: RemoteValueProvider
) : RacePromoProviderType {

    internal val virtualEventUUIDToPromote: String
        get() = remoteValueProvider.getString("racePromoEventID")

    /**
     * Emits true if a registered event with that UUID is cached, and false if the lookup completes
     * empty.
     */
    private fun isUserRegisteredInVirtualEvent(): Single<Boolean> {
        return virtualEventProvider.getCachedRegisteredEventByExternalEventUuid(virtualEventUUIDToPromote)
            .map { true }
            .switchIfEmpty(Single.just(false))
    }

    /**
     * Returns a single with either an error if there is no event to promote or the race promo
     * for the available event to promote.
     */
    override fun availableRacePromo(): Single<RacePromo> {
        return isUserRegisteredInVirtualEvent()
            .flatMap { isUserRegistered ->
                val noPromo = Throwable("There is no event to promote")
                if(!isUserRegistered) {
                    virtualEventProvider.getCachedAvailableEventRegistration(virtualEventUUIDToPromote)
                        .map {
                            // A missing registration start or end epoch falls back to the current
                            // time, so both dates are always set.
                            RacePromo(
                                it.uuid,
                                it.name, it.logo,
                                R.drawable.pa_ekiden_modal_bg,
                                context.getString(R.string.race_promo_ekiden_title),
                                context.getString(R.string.race_promo_ekiden_message),
                                context.getString(R.string.race_promo_banner_ekiden_message),
                                context.getString(R.string.race_promo_banner_ekiden_message),
                                "https://www.sponsor.example/mk/world-ekiden?utm_source=app&utm_medium=referral&utm_campaign=ekiden-modal-2021",
                                it.registrationUrl,
                                it.registrationStartDate?.let { epoch -> Date(epoch) } ?: Date(),
                                it.registrationEndDate?.let { epoch -> Date(epoch) } ?: Date()
                            )
                        }
                        .switchIfEmpty(Single.error(noPromo))
                } else {
                    // Registered users get no promo, so subscribers see the same error as when no
                    // event is available.
                    Single.error(noPromo)
                }
            }
    }

    companion object {

        /**
         * Takes both dependencies from their shared instances, so callers need only a Context.
         */
        fun create(context: Context): RacePromoProvider {
            val virtualEventProvider = VirtualRaceManager.getInstance(context)
            val remoteValueProvider = RemoteValueManagerFactory.getProvider()
            return RacePromoProvider(
                context,
                virtualEventProvider,
                remoteValueProvider
            )
        }
    }
}
