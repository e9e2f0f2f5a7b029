package com.ixmevel.callevel.trips.analysis

import android.content.Context
import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.trips.PostSaveTripInspector
import com.ixmevel.callevel.trips.TripsModule

/**
 * Builds the inspector that checks a saved trip for pace issues and logs the result.
 */
object PostSaveTripInspectorFactory {

    @JvmStatic
    fun newInstance(context: Context): PostSaveTripInspector =
        PostSaveTripInspector(
            EventLoggerFactory.getEventLogger(),
            TripsModule.tripsPersister,
            RemoteValueFactory.getRemoteValueProvider()
        )
}
