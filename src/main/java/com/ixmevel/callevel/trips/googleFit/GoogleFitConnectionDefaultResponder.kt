/*
 * Default Google Fit connection responder that records a successful connection by setting the
 * Google Fitness authorized flag in RKPreferenceManager. Suspension and disconnection do nothing,
 * so this class never clears the flag.
 */
package com.ixmevel.callevel.trips.googleFit

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.google.android.gms.common.ConnectionResult
import kotlin.jvm.JvmStatic

class GoogleFitConnectionDefaultResponder(private val preferenceManager: RKPreferenceManager) :
    GoogleFitConnectionHandler.GoogleFitConnectionResponder {
    override fun fitConnected() {
        preferenceManager.setGoogleFitnessAuthorized(true)
    }

    /**
     * Intentionally empty, which leaves the stored flag unchanged.
     */
    override fun fitSuspended() {
    }

    override fun fitDisconnected(connectionResult: ConnectionResult) {
    }

    companion object {

        @JvmStatic
        fun newInstance(applicationContext: Context): GoogleFitConnectionDefaultResponder {
            val instance = RKPreferenceManager.getInstance(applicationContext)
            return GoogleFitConnectionDefaultResponder(instance)
        }

    }
}
