package com.ixmevel.callevel.trips.tripSummary.save

import android.content.Context
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceTripNicknameGenerator
import io.reactivex.Maybe

/**
 * Picks how a trip's nickname is suggested: after its virtual race, after its training workout,
 * or none (the field keeps the default title).
 */
object CustomTripNicknameGeneratorFactory {

    private val noNickname = object : CustomTripNicknameGenerator {
        override fun generateNickname(): Maybe<String> = Maybe.empty()
    }

    @JvmStatic
    fun getGenerator(trip: Trip, context: Context): CustomTripNicknameGenerator {
        val eventUUID = trip.virtualEventUUID
        val raceUUID = trip.virtualRaceUUID
        return when {
            !eventUUID.isNullOrEmpty() && !raceUUID.isNullOrEmpty() ->
                VirtualRaceTripNicknameGenerator.newInstance(trip, eventUUID, raceUUID, context)
            trip.workout != null -> TrainingModule.getTrainingWorkoutNicknameGenerator(context.applicationContext, trip)
            else -> noNickname
        }
    }
}
