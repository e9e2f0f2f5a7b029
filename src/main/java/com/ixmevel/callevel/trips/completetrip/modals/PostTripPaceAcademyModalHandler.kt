/*
 * Decides after a trip whether a Pace Academy screen follows and, if so, which intent to launch
 * under request code 12. The manager is asked first, and only a true answer leads on to the
 * workout id. From there the code chooses between the final 5K activity and the post-workout
 * intent, each built by the creator wrapper that newInstance wires from the given context.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.training.paceAcademy.PaceAcademyManager
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Single

class PostTripPaceAcademyModalHandler(
    private val paceAcademyManager: PaceAcademyManager,
    private val paceAcademyActivityCreator: PaceAcademyActivityCreator
): PostTripModalHandler() {
    companion object {
        fun newInstance(context: Context): PostTripModalHandler{
            // The manager is fetched with the application context, while the activity creator
            // keeps the context that was passed in.
            val paceAcademyManager = PaceAcademyManager.getInstance(context.applicationContext)
            val paceAcademyActivityCreator = PaceAcademyActivityCreatorWrapper(context)
            return PostTripPaceAcademyModalHandler(paceAcademyManager, paceAcademyActivityCreator)
        }
    }

    override val requestCode: Int = 12

    override fun buildModal(trip: Trip, extras: Intent): Single<BuildModalResult> {
        // Any answer other than true yields ModalNotRequired without marking the workout complete.
        return paceAcademyManager.shouldShowPaceAcademyPostWorkoutScreen(trip).flatMap { shouldShow -> if (shouldShow == true) {
            // The workout is marked complete as soon as the answer arrives, before the modal is
            // built. This happens even when the trip has no workout id and no modal follows.
            paceAcademyManager.markPaceAcademyWorkoutComplete(trip)
            //Build the final5k workout or a mid/post pace academy workout
            val workoutUUID = trip.workout?.uniqueId
            if (workoutUUID != null) {
                // The final-5K check runs inside fromCallable, so it happens only when the
                // returned Single is subscribed.
                Single.fromCallable {
                    if (paceAcademyManager.isFinal5k(workoutUUID)) {
                        BuildModalResult.ModalRequired(
                            ModalIntentInfo(
                                paceAcademyActivityCreator.createFinal5KActivity(
                                    trip
                                ), requestCode
                            )
                        )
                    } else {
                        // The literal 12 equals requestCode, so both branches report the same code
                        // to the caller.
                        BuildModalResult.ModalRequired(
                            ModalIntentInfo(
                                paceAcademyActivityCreator.createPostWorkoutIntent(
                                    workoutUUID
                                ), 12
                            )
                        )
                    }
                }
            } else {
                Single.fromCallable {
                    BuildModalResult.ModalNotRequired
                }
            }
        } else {
            Single.fromCallable {
                BuildModalResult.ModalNotRequired
            }
        } }
    }
}
