/*
 * Supplies the given workout name as the trip nickname, emitted at once by a Maybe that always
 * holds a value.
 */
package com.ixmevel.callevel.trips.tripSummary.save

import io.reactivex.Maybe

class TrainingNicknameGenerator(private val workoutName: String) : CustomTripNicknameGenerator {
    override fun generateNickname(): Maybe<String> {
        return Maybe.just(workoutName)
    }
}
