/*
 * Declares the calls a complete-trip controller accepts: binding to its holder, handling trip
 * completion or deletion, and routing activity results to its modal.
 */
package com.ixmevel.callevel.trips.completetrip

import android.content.Intent
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.trips.model.Trip

interface CompleteTripControllerType {
    fun bindHolder(controllerHolder: CompleteTripControllerHolder?)
    fun onTripCompleted(tripFormula: Intent?, trip: Trip?)
    fun onTripDeleted(challengesManager: ChallengesManager?, tripIntent: Intent?)
    fun canModalHandleActivityResult(requestCode: Int): Boolean
    fun handleModalActivityResult(requestCode: Int, resultCode: Int, modalActivityResultIntent: Intent?)
}
