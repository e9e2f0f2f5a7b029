package com.ixmevel.callevel.races.data.local

import io.reactivex.Completable
import java.util.UUID

/** Keeps the feed item of a trip in step when a race renames the trip. */
interface RaceTripFeedItemUpdater {
    fun updateFeedItemTitle(tripUuid: UUID, title: String?): Completable
}
