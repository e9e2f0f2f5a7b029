package com.ixmevel.callevel.util

import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.googleFit.GoogleFitConnectionHandler
import com.google.android.gms.common.ConnectionResult

/**
 * basic GoogleFit responder that just stores the authorized value in preferences
 */
class GoogleFitConnectionDefaultResponder
/**
 * create a simple responder w/o a UI object
 */
constructor(private val preferenceManager: RKPreferenceManager) : GoogleFitConnectionHandler.GoogleFitConnectionResponder {
    /**
     * set the preference value of google fit authorized to true.
     */
    override fun fitConnected() {
        preferenceManager.setGoogleFitnessAuthorized(true)
    }

    // Suspension and disconnection leave the stored authorized flag untouched; only a successful
    // connect writes it.
    override fun fitSuspended() {
        //not using this currently
    }

    override fun fitDisconnected(connectionResult: ConnectionResult) {
        //not using this currently
    }
}
