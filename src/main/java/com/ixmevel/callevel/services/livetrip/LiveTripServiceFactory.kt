/*
 * Builds the live-trip service controller by constructing each collaborator in dependency order
 * and handing all of them to LiveTripServiceController. Several objects are built once and shared
 * by more than one consumer: the status manager, heart-rate manager, countdown manager and
 * tracking widget manager. Sharing them means all their consumers see the same state.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.model.SplitsManager
import com.ixmevel.callevel.preference.RKPreferenceManager

internal object LiveTripServiceFactory {

    @JvmStatic
    fun createLiveTripServiceController(context: Context, service: LiveTripServiceContract.Service): LiveTripServiceContract.Controller {

        LogUtil.i("LiveTripServiceFactory", "createLiveTripServiceController() invoked")

        val rkPreferenceManager = RKPreferenceManager.getInstance(context)
        // getInstance returns a new object each time, but its status and subject live in the
        // companion object, so every status manager reports and emits the same status.
        val liveTripStatusManager = LiveTripStatusManager.getInstance()
        val liveTripFitnessAdapterWrapper = LiveTripFitnessAdapterWrapper.newInstance()
        val liveTripHeartRateManager = LiveTripHeartRateManager.newInstance(context, liveTripStatusManager)
        // Needs the status and heart-rate managers built above, and takes the fitness adapter
        // wrapper as the only entry of its list.
        val liveTripPointManager = LiveTripPointManager.newInstance(liveTripStatusManager,
                liveTripHeartRateManager,
                listOf(liveTripFitnessAdapterWrapper),
                context)
        val liveTripLocationProvider = LiveTripLocationProvider.newInstance(context, liveTripPointManager)
        liveTripLocationProvider.checkPermission(context)
        val liveTripLiveTrackingManager = LiveTripLiveTrackingManager.newInstance(context)
        val liveTripCountdownManager = LiveTripCountdownManager.newInstance(context)
        // The service fills the widget manager's registrar parameter and the countdown manager its
        // countdown provider, so widget pause presses are ignored while that countdown is running.
        val liveTripTrackingWidgetManager = LiveTripTrackingWidgetManager.newInstance(context, service, liveTripCountdownManager)
        val liveTripNotificationManager = LiveTripNotificationManager.newInstance(service, liveTripCountdownManager)
        val splitsManager = SplitsManager.getInstance()
        val tripCreator = TripCreator.newInstance(context)
        val analyticsLogger = LiveTripAnalyticsLogger.newInstance(context)
        val stepsUtilCreatorWrapper = StepsUtilCreatorWrapper(context)
        val audioCueManagerCreator = AudioCueManagerCreator(context)
        val liveTripActivitySaver = LiveTripActivitySaver.newInstance(context,
                liveTripHeartRateManager,
                liveTripFitnessAdapterWrapper,
                liveTripTrackingWidgetManager,
                service)
        val liveTripActivityDiscarder = LiveTripActivityDiscarder.newInstance(context,
                liveTripTrackingWidgetManager,
                liveTripLiveTrackingManager,
                service)
        val resourceAudioCueWrapper = ResourceAudioCueWrapper(context)

        // The same status manager fills two consecutive parameters, so status reads and writes go
        // through one instance; the Pebble and wearable managers are created inline and used by
        // nothing else here.
        return LiveTripServiceController(rkPreferenceManager,
                service,
                liveTripStatusManager,
                liveTripStatusManager,
                liveTripTrackingWidgetManager,
                liveTripFitnessAdapterWrapper,
                liveTripHeartRateManager,
                liveTripPointManager,
                liveTripLocationProvider,
                liveTripLiveTrackingManager,
                liveTripCountdownManager,
                liveTripNotificationManager,
                splitsManager,
                tripCreator,
                analyticsLogger,
                stepsUtilCreatorWrapper,
                audioCueManagerCreator,
                liveTripActivitySaver,
                liveTripActivityDiscarder,
                resourceAudioCueWrapper,
                LiveTripPebbleClientManager.newInstance(context, liveTripStatusManager),
                LiveTripWearableManager.newInstance(context))
    }
}
