package com.ixmevel.callevel.training.completetrip.modals

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.trips.completetrip.modals.BuildModalResult
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandler
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalResult
import com.ixmevel.callevel.trips.completetrip.modals.PostTripPaceAcademyModalHandler
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Single

/**
 * The training module's post-trip modal, handed out by TrainingModule.getPostTripModuleHandler.
 * The only post-trip screen the training code builds is the Pace Academy one, so this hands the
 * trip to that handler and answers under its request code (12, the first of the module's
 * postTripModalHandlerIntentRequestCodes).
 */
class PostTripTrainingModalHandler(private val paceAcademyModalHandler: PostTripModalHandler) : PostTripModalHandler() {
    companion object {
        fun newInstance(context: Context): PostTripModalHandler =
            PostTripTrainingModalHandler(PostTripPaceAcademyModalHandler.newInstance(context))
    }

    override fun buildModal(trip: Trip, initialIntent: Intent): Single<BuildModalResult> =
        paceAcademyModalHandler.buildModal(trip, initialIntent)

    override val requestCode: Int get() = paceAcademyModalHandler.requestCode

    override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?): PostTripModalResult =
        paceAcademyModalHandler.handleResult(requestCode, resultCode, data)
}
