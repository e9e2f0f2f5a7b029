package com.ixmevel.callevel.logging

import android.location.Location
import com.google.common.base.Optional
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController
import com.ixmevel.callevel.services.livetrip.Status

/**
 * Gives the event logger the location manager's last fix (none before the location manager
 * exists) and the live trip service's tracking state.
 */
class LoggingModuleDependenciesProviderFromApp : EventLoggerFactory.LoggingModuleDependenciesProvider {
    override fun getLastLocation(): Optional<Location> =
        RKLocationManager.getInstance()?.lastLocation ?: Optional.absent()

    override fun isLiveTripTracking(): Boolean =
        LiveTripServiceController.getLiveTripServiceStatus() == Status.TRACKING
}
