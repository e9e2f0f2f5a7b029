/*
 * Builds promotional and reminder cards for one configured virtual event from the event provider's
 * cached data. An implementer supplies the context, the provider and the event UUID, and chooses
 * between the cards in availableRaceDiscovery. The default methods look up either the cached
 * available registration (for promos) or the cached registered event (for status and reminders) by
 * that UUID. They then map it into RaceDiscovery subclasses with localized strings. Lookups are
 * Maybes, so a missing cache entry yields false or an empty result rather than an error.
 */
package com.ixmevel.callevel.virtualraces.promo

import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Date

interface RaceDiscoveryProviderType {
    val context: Context
    val eventProvider: VirtualEventProvider
    val virtualEventUUIDToPromote: String

    fun availableRaceDiscovery(): Single<RaceDiscovery>

    /**
     * Any cached registration counts as registered, whatever its content; an empty Maybe becomes
     * false, so this emits a value unless the lookup itself errors.
     */
    fun isUserRegisteredInVirtualEvent(): Single<Boolean> {
        return eventProvider.getCachedRegisteredEventByExternalEventUuid(virtualEventUUIDToPromote)
            .map { true }
            .switchIfEmpty(Single.just(false))
    }

    /**
     * Empty when no available registration is cached for the UUID; the requestor only chooses the
     * description text, while other fields come from the cached event and fixed resources.
     */
    fun setupRacePromo(parentFragment: RaceDiscoveryRequestor): Maybe<RaceDiscovery> {
        return eventProvider
            .getCachedAvailableEventRegistration(virtualEventUUIDToPromote)
            .map { event ->
                val promoDescription = when (parentFragment) {
                    RaceDiscoveryRequestor.MODAL -> context.getString(R.string.race_promo_ekiden_message)
                    // The when is exhaustive over the enum, so adding a requestor fails to compile
                    // until a branch is added here.
                    RaceDiscoveryRequestor.FEED,
                    RaceDiscoveryRequestor.START -> context.getString(R.string.race_promo_banner_ekiden_message)
                }

                // Registration dates become Date only when present, and both banner descriptions
                // fall back to promoDescription by default.
                RacePromo(
                    virtualEventUUID = event.uuid,
                    virtualEventName = event.name,
                    logo = event.logo,
                    bannerResId = R.drawable.pa_ekiden_modal_bg,
                    promoTitle = context.getString(R.string.race_promo_ekiden_title),
                    promoDescription = promoDescription,
                    urlLearnMore = "https://www.telvedex.com/mk/asics-world-ekiden?utm_source=callevel&utm_medium=referral&utm_campaign=ekiden-modal-2022",
                    urlRegistration = event.registrationUrl,
                    startDate = event.registrationStartDate?.let { Date(it) },
                    endDate = event.registrationEndDate?.let { Date(it) }
                )
            }
    }

    fun setupRaceReminder(): Maybe<RaceDiscovery> {
        // Emits only for a relay event whose own segment is not complete, so the cast in map
        // cannot fail; dates come from the relay's race, not the registration window.
        return eventProvider.getCachedRegisteredEventByExternalEventUuid(virtualEventUUIDToPromote)
            .filter { event ->
                event is RelayRegisteredEvent && !event.isOwnSegmentComplete()
            }.map { event ->
                val relayEvent = event as RelayRegisteredEvent

                RaceReminder(
                    virtualEventUUID = event.uuid,
                    virtualEventName = event.name,
                    logo = event.logo,
                    promoTitle = context.getString(R.string.race_promo_leg_reminder_title),
                    promoDescription = context.getString(R.string.race_promo_leg_reminder_message),
                    startDate = relayEvent.race.startDate?.let { Date(it) },
                    endDate = relayEvent.race.endDate?.let { Date(it) }
                )
            }
    }

    enum class RaceDiscoveryRequestor { FEED, START, MODAL }
}
