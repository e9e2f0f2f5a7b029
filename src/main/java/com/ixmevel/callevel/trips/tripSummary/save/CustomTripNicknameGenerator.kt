package com.ixmevel.callevel.trips.tripSummary.save

import io.reactivex.Maybe

/** Names a trip on the save screen; empty when it has no name of its own to offer. */
interface CustomTripNicknameGenerator {
    fun generateNickname(): Maybe<String>
}
