/*
 * Decides after a trip whether to show the virtual race celebration screen. A trip qualifies only
 * when both its virtual event and race UUIDs are set. In that case the handler writes those two
 * UUIDs and the trip UUID onto its celebration intent and returns that intent with request code
 * 83. Otherwise it reports that no modal is needed.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceCelebrationActivity
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Single

class PostTripVirtualRaceModalHandler(private val celebrationIntent: Intent) : PostTripModalHandler() {

    companion object {
        /**
         * Create a new instance of the virtual race modal handler.
         */
        fun newInstance(context: Context): PostTripModalHandler {
            return PostTripVirtualRaceModalHandler(VirtualRaceCelebrationActivity.newIntent(context))
        }
    }

    override fun buildModal(trip: Trip, extras: Intent): Single<BuildModalResult> {
        // The extras are written only when the Single is subscribed. Every call reuses the same
        // intent instance, so a later qualifying trip overwrites the earlier trip's extras on it.
        return Single.fromCallable {
            if (trip.virtualEventUUID==null || trip.virtualRaceUUID==null) {
                BuildModalResult.ModalNotRequired // not a virtual race trip
            } else {
                //it's a virtual race, build the modal
                celebrationIntent.putExtra("eventUuid", trip.virtualEventUUID)
                celebrationIntent.putExtra("race_uuid", trip.virtualRaceUUID)
                celebrationIntent.putExtra(
                    "trip_uuid",
                    trip.uuid.toString()
                )
                BuildModalResult.ModalRequired(
                    ModalIntentInfo(
                        celebrationIntent,
                        requestCode
                    )
                )
            }
        }
    }

    override val requestCode: Int
        get() = 83
}
