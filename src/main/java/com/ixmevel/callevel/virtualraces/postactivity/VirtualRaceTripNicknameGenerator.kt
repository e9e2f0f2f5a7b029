/*
 * Produces a trip nickname only when the trip belongs to the given event and race and passes
 * validation, emitting the race's name or completing empty. The checks run in order: a deferred
 * UUID comparison, then the validator on the io scheduler, then a lookup of the race in the cached
 * registered event.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import android.content.Context

import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.tripSummary.save.CustomTripNicknameGenerator
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * TripNicknameGenerator, which, given information about a virtual event and race, as well as the
 * activity in question, determines, if it is valid to represent it as a race, and if so, will return
 * the name of the race.
 */
class VirtualRaceTripNicknameGenerator(
    private val trip: Trip,
    private val eventUUID: String,
    private val raceUUID: String,
    private val virtualRaceValidator: VirtualRaceValidator,
    private val eventProvider: VirtualEventProvider
) : CustomTripNicknameGenerator {

    /**
     * Wrapped in fromCallable, so the UUIDs are compared at subscription time; both the event and
     * the race UUID must match.
     */
    private fun isTripAssociatedWithRace(): Single<Boolean> {
        return Single.fromCallable {
            trip.virtualEventUUID == eventUUID && trip.virtualRaceUUID == raceUUID
        }
    }

    /**
     * A false validation result ends in an empty Maybe without calling the event provider.
     */
    private fun validateAndExtractRaceName() =
        virtualRaceValidator
            .validateTripForVirtualRace(eventUUID, raceUUID, trip)
            .subscribeOn(Schedulers.io())
            .flatMapMaybe { validRace -> if (validRace) eventProvider.getCachedRegisteredEvent(eventUUID) else Maybe.empty() }
            .flatMap { virtualEvent ->
                val race = virtualEvent.races.find { it.uuid == raceUUID }

                // A cached event with no race whose uuid equals raceUUID completes empty, so no
                // nickname is produced.
                if (race != null) Maybe.just(race) else Maybe.empty()
            }
            .map { it.name }

    /**
     * An empty result means no race nickname; when the trip UUIDs differ, validation is never
     * started.
     */
    override fun generateNickname(): Maybe<String> {
        return isTripAssociatedWithRace()
            .flatMapMaybe { tripAssociatedWithRace ->
                if (tripAssociatedWithRace)
                    validateAndExtractRaceName()
                else
                    Maybe.empty()
            }
    }

    companion object {
        fun newInstance(trip: Trip, eventUUID: String, raceUUID: String, context: Context): CustomTripNicknameGenerator =
            VirtualRaceTripNicknameGenerator(
                trip,
                eventUUID,
                raceUUID,
                VirtualRaceFactory.validator(context),
                VirtualRaceFactory.provider(context)
            )
    }
}
