package com.ixmevel.callevel.trips.completetrip

import android.content.Context

/**
 * Factory class for generating an instance of the [CompleteTripController] class
 */
object CompleteTripControllerFactory {
    private var completeTripController: CompleteTripController? = null

    fun getInstance(context: Context): CompleteTripController {
        // Created on the first call and reused afterwards; contexts passed in later calls are
        // ignored.
        if (completeTripController == null) {
            completeTripController = CompleteTripControllerImpl.newInstance(context)
        }
        return completeTripController!!
    }
}
