/*
 * Defines the closed set of live trip events as one sealed hierarchy with two branches, View and
 * ViewModel, each split into nested sealed groups such as options, countdown and tracking. Cases
 * without a payload are data objects, so each is a single instance compared by type; cases with
 * data are data classes compared by their fields. Because every level is sealed, a when over the
 * root, a branch or a group can be exhaustive without an else.
 */
package com.ixmevel.callevel.trips.live

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.trips.live.options.IOptionChangeManager
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.database.managers.StatusUpdateCreator
import com.google.common.base.Optional

sealed class LiveTripEvent {
    sealed class View : LiveTripEvent() {
        data object Backgrounded : View()

        data object Foregrounded : View()
        data object RotateBack : View()

        /** Options Events **/
        data class Swiped(val from: String, val to: String) : View()
        /**
         * This shares its simple name with ViewModel.TripOptions, so code that imports both must
         * qualify them as View.TripOptions or ViewModel.TripOptions.
         */
        sealed class TripOptions : View() {
            data class TripOptionsChanged(val optionChangeManager: IOptionChangeManager) : TripOptions()
            data object TripOptionsPressed : TripOptions()
        }

        /** Countdown Events **/
        sealed class Countdown : View() {
            data object DialogLongPressed : Countdown()
            data object DialogPressed : Countdown()
        }

        /** Photo Events **/
        data object CameraPressed : View()

        /** Wearable Events **/
        data object WearableDisconnected : View()

        /** Tracking Events */
        data object Back : View()
        sealed class LiveTrip : View() {
            /**
             * The uuid may be null, but the numeric id is always present. The same applies to
             * TripDiscarded below.
             */
            data class TripCompleted(val tripUuid: String?, val tripId: Long) : LiveTrip()
            data class TripDiscarded(val tripUuid: String?, val tripId: Long) : LiveTrip()
            data object PausePressed : LiveTrip()
            data object ResumePressed : LiveTrip()
            data object StopPressed : LiveTrip()
        }
        /**
         * All four values that set up the screen arrive together in this single event.
         */
        data class ViewCreated(
            val launchData: LiveTripLaunchData,
            val activityDiscardHandler: LiveTripActivityDiscardHandler,
            val virtualRaceDiscardHandler: LiveTripVirtualRaceDiscardHandler,
            val cameraStatusUpdateCreator: StatusUpdateCreator
        ) : View()
    }

    sealed class ViewModel : LiveTripEvent() {
        /** Wearable Events **/
        sealed class Wearable : ViewModel() {
            data object ShowWearableDisconnectedNotice : Wearable()
            data object HideWearableDisconnectedNotice : Wearable()
        }

        /** Options Events **/
        sealed class TripOptions : ViewModel() {
            data class SwitchTrackingMode(val trackingMode: TrackingMode) : TripOptions()
            data object SwitchTheme : TripOptions()
            data class SetScreenOrientation(val isPortraitMode: Boolean) : TripOptions()
        }

        /** Countdown Events **/
        sealed class Countdown : ViewModel() {
            /**
             * The count is carried as text, not as a number.
             */
            data class Started(val count: String) : Countdown()
            data object Finished : Countdown()
        }

        /** Photo Events **/
        data object PhotoSaved : ViewModel()

        /** Tracking Events **/
        sealed class LiveTrip : ViewModel() {
            data object ShowTripPaused : LiveTrip()
            data object ShowTripResumed : LiveTrip()
            data class TripSaved(val trip: Trip) : LiveTrip()
            data class TripStopped(val trip: Trip) : LiveTrip()
            /**
             * Absence is expressed with Guava's Optional.absent() here, while TripDiscarded below
             * uses a nullable Trip instead.
             */
            data class TripAlreadySaved(val trip: Optional<Trip>) : LiveTrip()
            data class TripDiscarded(val trip: Trip?) : LiveTrip()
        }
    }
}
