/*
 * Produces a trip nickname equal to the name of the virtual race the trip belongs to.
 * generateNickname first checks that the trip's event and race UUIDs match the ones given. It then
 * asks the validator whether the trip qualifies, loads the cached registered event and picks the
 * race by UUID. Each failed step ends in an empty Maybe, so no nickname is produced, while errors
 * from the validator or event provider pass through.
 */
package com.ixmevel.callevel.races.ui.postactivity

import android.content.Context
import com.ixmevel.callevel.races.RacesFactory
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.tripSummary.save.CustomTripNicknameGenerator
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class VirtualRaceTripNicknameGenerator(
        private val trip: Trip,
        private val eventUUID: String,
        private val raceUUID: String,
        private val virtualRaceValidator: VirtualRaceValidator,
        private val eventProvider: VirtualEventProvider
): CustomTripNicknameGenerator {

    companion object {
        fun newInstance(trip: Trip, eventUUID: String, raceUUID: String, context: Context): CustomTripNicknameGenerator {
            return VirtualRaceTripNicknameGenerator(
                    trip,
                    eventUUID,
                    raceUUID,
                    RacesFactory.validator(context),
                    RacesFactory.eventProvider(context))
        }
    }

    /**
     * The comparison runs at subscription time, and both the event and race UUIDs must match,
     * otherwise the result is false.
     */
    private fun isTripAssociatedWithRace(): Single<Boolean> {
        return Single.fromCallable {
            trip.virtualEventUUID == eventUUID &&
            trip.virtualRaceUUID == raceUUID
        }
    }

    /**
     * Validation is subscribed on the io scheduler. An invalid trip, a missing cached event or an
     * event with no race of this raceUUID each yield an empty Maybe.
     */
    private fun validateAndExtractRaceName(): Maybe<String> {
        return virtualRaceValidator.validateTripForVirtualRace(eventUUID, raceUUID, trip)
                .subscribeOn(Schedulers.io())
                .flatMapMaybe { valid ->
                    if (valid) {
                        eventProvider.getCachedRegisteredEvent(eventUUID)
                    } else {
                        Maybe.empty()
                    }
                }
                .flatMap { event ->
                    val race = event.races.find { race ->
                        race.uuid == raceUUID
                    }

                    if (race != null) {
                        Maybe.just(race)
                    } else {
                        Maybe.empty()
                    }
                }
                .map { race ->
                    race.name
                }
    }

    override fun generateNickname(): Maybe<String> {
        return isTripAssociatedWithRace()
                .flatMapMaybe { isAssociated ->
                    if (isAssociated) {
                        validateAndExtractRaceName()
                    } else {
                        Maybe.empty()
                    }
                }
    }

}
