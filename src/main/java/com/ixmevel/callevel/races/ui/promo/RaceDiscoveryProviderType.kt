/*
 * Builds race discovery content for the feed, start screen and modal from cached virtual event
 * data keyed by virtualEventUUIDToPromote. Implementers supply the collaborators and that
 * identifier. The default methods query the event provider's cache and turn the result into a
 * promo, a relay leg reminder or a registration flag, with text resolved from the context's string
 * resources.
 */
package com.ixmevel.callevel.races.ui.promo

import android.content.Context

import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent

import io.reactivex.Maybe
import io.reactivex.Single

import java.util.Date

interface RaceDiscoveryProviderType {

        /**
         * String key names, with a debug-prefixed variant; the default methods below do not read
         * them.
         */
        companion object {
            const val RELEASE_KEY_RACE_PROMO_EVENT_ID = "racePromoEventID"
            const val DEBUG_KEY_RACE_PROMO_EVENT_ID = "debug_racePromoEventID"
        }

        /**
         * An enum describing the requestor of this type of Race Discovery
         */
        enum class RaceDiscoveryRequestor {
            FEED,
            START,
            MODAL
        }

        val remoteValueProvider: RemoteValueProvider
        /**
         * Lookup key that every default method passes to the event provider, so all three target
         * this one event.
         */
        val virtualEventUUIDToPromote: String
        val eventProvider: VirtualEventProvider
        val eventValidatorFactory: RaceDiscoveryValidatorFactoryType
        val eventLoggerFactory: RaceDiscoveryEventLoggerFactoryType
        /**
         * Resolves the string resources for titles and messages.
         */
        val context: Context

        /**
         * Retrieves any available RaceDiscovery
         */
        fun availableRaceDiscovery(): Maybe<RaceDiscovery>

        /**
         * Given an event we are promoting returns true or false where user is a participant
         */
        fun isUserRegisteredInVirtualEvent(): Single<Boolean> {
            // Any cached registration maps to true, and an empty lookup becomes false through
            // switchIfEmpty; an error passes through unchanged.
            return eventProvider
                .getCachedRegisteredEventByExternalEventUuid(virtualEventUUIDToPromote)
                .map { true }
                .switchIfEmpty(Single.just(false))
        }

        /**
         * creates a RacePromo object to be passed to UI if event is available
         */
        fun setupRacePromo(parentFragment: RaceDiscoveryRequestor): Maybe<RaceDiscovery> {
            // If the event has no cached available registration, the Maybe completes empty and no
            // promo is produced.
            return eventProvider
                .getCachedAvailableEventRegistration(virtualEventUUIDToPromote)
                .map { event: AvailableEventRegistration ->
                    val description = when(parentFragment) {
                        // The when is an expression over the enum, so a new requestor value will
                        // not compile until it gets a description here. Feed and start share the
                        // banner text.
                        RaceDiscoveryRequestor.MODAL ->  context.getString(R.string.race_promo_ekiden_message)
                        RaceDiscoveryRequestor.START,RaceDiscoveryRequestor.FEED->  context.getString(R.string.race_promo_banner_ekiden_message)
                    }

                    // Registration start and end dates become Date only when present; a null date
                    // stays null.
                    RacePromo(
                        event.uuid,
                        event.name,
                        event.logo,
                        R.drawable.pa_ekiden_modal_bg,
                        context.getString(R.string.race_promo_ekiden_title),
                        description,
                        "https://www.sponsor.example/mk/world-ekiden?utm_source=app&utm_medium=referral&utm_campaign=ekiden-modal-2022",
                        event.registrationUrl,
                        event.registrationStartDate?.let { Date(it) },
                        event.registrationEndDate?.let { Date(it) }
                    )
                }
        }

        /**
         * Creates a RaceReminder object to be passed to the UI if the event is a relay event
         * and the user has not yet completed their leg
         */
        fun setupRaceReminder(): Maybe<RaceDiscovery> {

            // A non-relay registration, or one whose own segment is complete, is filtered out and
            // leaves the Maybe empty. The cast in map cannot fail because only
            // RelayRegisteredEvent instances pass the filter. Dates come from the relay's race,
            // not from the registration.
            return eventProvider
                .getCachedRegisteredEventByExternalEventUuid(virtualEventUUIDToPromote)
                .filter { registeredEvent: RegisteredEvent ->
                    registeredEvent is RelayRegisteredEvent && !registeredEvent.isOwnSegmentComplete()
                }
                .map { registeredEvent: RegisteredEvent ->
                    val relayEvent = registeredEvent as RelayRegisteredEvent
                    // The fourth constructor parameter keeps its default value
                    RaceReminder(
                        relayEvent.uuid,
                        relayEvent.name,
                        relayEvent.logo,
                        title = context.getString(R.string.race_promo_leg_reminder_title),
                        message = context.getString(R.string.race_promo_leg_reminder_message),
                        startDate = relayEvent.race.startDate?.let { Date(it) },
                        endDate = relayEvent.race.endDate?.let { Date(it) }
                    )
                }
        }
}
