/*
 * Drives the create-event screen of a running group. The view pushes a stream of view events into
 * init, and processViewEvent either copies a single field into the immutable state, or validates,
 * saves, clears or restores the draft through the event creator. Results go back to the view as
 * CreateEventViewModelEvent values on one relay. init must run before any other call, because it
 * seeds the lateinit state from the stored draft or an empty CreateEventViewState and subscribes
 * to the view events. Validation builds a result for each field plus an overall form flag that
 * gates the next step.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import androidx.core.util.PatternsCompat
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsEventCreator
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsMetadata
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.trips.model.ActivityType
import com.google.android.libraries.places.api.model.Place
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A view model for the event creation screen. This class is responsible for maintaining the state of the view and accepting updates from the view.
 * It validates that state and reads and writes the locally drafted event through the event creator.
 */

class CreateEventViewModel(
    private val eventLogger: EventLogger,
    private val eventCreator: RunningGroupsEventCreator
) : ViewModel() {
    /**
     * Holds the current form values, each field replaced by copy. It is assigned first in init, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var state: CreateEventViewState

    //The private relay class responsible for accepting outside data then emitting it back to our own subscriber, the view.
    private val viewModelEventRelay: PublishRelay<CreateEventViewModelEvent> = PublishRelay.create()

    /**
     * The relay is exposed only as an Observable so outside code can subscribe but not push. A
     * PublishRelay does not replay, so the view must subscribe before calling init or it misses
     * the first StateValidated emission.
     */
    val viewModelEvents: Observable<CreateEventViewModelEvent>
        get() {
            return viewModelEventRelay
        }

    /**
     * Collects the view-event subscription and every eventCreator subscription so they can all be
     * dropped together.
     */
    private val disposable = CompositeDisposable()

    override fun onCleared() {
        // Disposes pending saves and draft clears along with the view-event stream when the view
        // model is cleared.
        disposable.clear()
        super.onCleared()
    }

    private fun activityTypeUpdated(activityType: Int) {
        // The view sends the activity as an ordinal, so it must lie between 0 and the count of
        // ActivityType values minus 1.
        val type = ActivityType.values()[activityType]
        state = state.copy(activityType = type)
    }

    private fun createEventPressed(state: CreateEventViewState) {
        logButtonPressActionEvent("Next")
        // EventDetailsCreated is emitted only after the creator finishes. On error the failure is
        // only logged and nothing reaches the view, so the screen stays where it is.
        disposable.add(eventCreator.initializeNewEvent(state).subscribe(
            {
                viewModelEventRelay.accept(CreateEventViewModelEvent.EventDetailsCreated) //process complete, tell the view to navigate onwards
            },
            {
                //failed to save the initial event state
                LogUtil.e(TAG, "Error saving initial event state")
            }
        ))
    }

    private fun exitCreateEventFlow() {
        logButtonPressActionEvent("Back")
        // Drops the stored draft so a later init starts from an empty state. Completion is not
        // reported to the view.
        disposable.add(eventCreator.clearDraft().subscribe())
    }

    private fun locationSelected(place: Place) {
        // Address components can be absent. In that case the apply block below is skipped, so the
        // state keeps its old location and no LocationValidated or StateValidated event is sent.
        val location = place.addressComponents
        var streetNumber = ""
        var route = ""
        var city = ""
        var postalTown = ""
        var administrativeArea1 = ""
        var country = ""
        val addressComponents = location?.asList()
        addressComponents?.apply {
            try {
                // first throws NoSuchElementException when no component carries the type, and the
                // catch leaves the field as an empty string. The same applies to each lookup
                // below.
                streetNumber = this.first { it.types.contains("street_number") }.name
            } catch (e: Exception) {
                //incomplete address
            }
            try {
                route = this.first { it.types.contains("route") }.name
            } catch (e: Exception) {
                //incomplete address
            }
            try {
                city = this.first { it.types.contains("locality") }.name
            } catch (e: Exception) {
                //incomplete address
            }
            try {
                postalTown = this.first { it.types.contains("postal_town") }.name
            } catch (e: Exception) {
                //incomplete address
            }
            // Falls back to the postal town when no locality is present, so a place that only has
            // a postal_town still gets a city and can pass location validation.
            if (city.isEmpty()) {
                city = postalTown
            }
            try {
                administrativeArea1 = this.first { it.types.contains("administrative_area_level_1") }.name
            } catch (e: Exception) {
                //incomplete address
            }
            try {
                country = this.first { it.types.contains("country") }.name
            } catch (e: Exception) {
                //incomplete address
            }

            // For example, street number "12" with route "High Street" gives "12 High Street". A
            // route alone gives "High Street", and neither gives "".
            val address = when {
                streetNumber.isNotEmpty() -> "$streetNumber $route"
                route.isNotEmpty() -> route
                else -> ""
            }

            val addressName = place.name ?: ""
            val runningGroupLocationInfo =
                RunningGroupLocationInfo(
                    addressName = addressName,
                    address = address,
                    city = city,
                    administrativeArea1 = administrativeArea1,
                    countryCode = country,
                    latitude = place.latLng?.latitude?.toFloat(),
                    longitude = place.latLng?.longitude?.toFloat()
                )
            state = state.copy(location = runningGroupLocationInfo)
            // Limits the displayed text to MAX_LOCATION_DETAILS_CHARS, so a 60-character location
            // shows its first 40 characters. The full info stays in state.
            val locationToDisplay: String = runningGroupLocationInfo.displayEventLocation().take(MAX_LOCATION_DETAILS_CHARS)
            viewModelEventRelay.accept(CreateEventViewModelEvent.LocationValidated(locationToDisplay))
            // Re-validates at once, because choosing a place does not come with a separate
            // InputChanged event.
            validateViewState(state)
        }
    }

    private fun logButtonPressActionEvent(buttonPressedName: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.CreateAnEventPageButtonPressed(buttonPressedName)
        eventLogger.logEventExternal(event.name, event.properties)
    }
    private fun logCreateEventPageViewed() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.CreateAnEventPageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Field update events only copy the value into state and send nothing back. The view follows
     * them with InputChanged to get fresh validation results.
     */
    private fun processViewEvent(event: CreateRunningGroupsEventViewEvent) {

        when (event) {
            is CreateRunningGroupsEventViewEvent.InputChanged -> validateViewState(state)
            is CreateRunningGroupsEventViewEvent.OnNextButtonPressed -> createEventPressed(state)
            is CreateRunningGroupsEventViewEvent.OnBackButtonPressed -> exitCreateEventFlow()
            is CreateRunningGroupsEventViewEvent.LocationSelected -> locationSelected(event.place)
            is CreateRunningGroupsEventViewEvent.OnEventNameUpdated -> {
                state = state.copy(eventName = event.eventName)
            }
            is CreateRunningGroupsEventViewEvent.OnStartTimeUpdated -> {
                state = state.copy(startTime = event.startTime)
            }
            is CreateRunningGroupsEventViewEvent.OnEndTimeUpdated -> {
                state = state.copy(endTime = event.endTime)
            }
            is CreateRunningGroupsEventViewEvent.OnCapacityUpdated -> {
                state = state.copy(capacity = event.capacity)
            }
            is CreateRunningGroupsEventViewEvent.OnLevelUpdated -> {
                state = state.copy(level = event.level)
            }
            is CreateRunningGroupsEventViewEvent.OnActivityUpdated -> {
                activityTypeUpdated(event.activity)
            }
            is CreateRunningGroupsEventViewEvent.OnTerrainUpdated -> {
                state = state.copy(terrain = event.terrain)
            }
            is CreateRunningGroupsEventViewEvent.OnEmailUpdated -> {
                state = state.copy(email = event.email)
            }
            is CreateRunningGroupsEventViewEvent.OnDescriptionUpdated -> {
                state = state.copy(description = event.description)
            }
            is CreateRunningGroupsEventViewEvent.OnViewCreated -> viewCreated(
                event.groupUuid,
                event.groupName,
                event.groupLogo
            )
        }
    }

    private fun validateDescription(description: String): StateValidationResult {
        return when {
            // Exactly 450 characters is still valid but shows the limit text as a hint. For
            // example, 451 characters falls to the else branch and is Invalid with the same text.
            description.length == MAX_DESCRIPTION_CHARS -> StateValidationResult.Valid(R.string.create_event_description_field_text_limit)
            description.length < MAX_DESCRIPTION_CHARS -> StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
            else -> StateValidationResult.Invalid(R.string.create_event_description_field_text_limit)
        }
    }

    private fun validateEmail(email: String): StateValidationResult {
        return when {
            // Email is optional, so blank input is valid. Otherwise it must match the platform
            // email address pattern.
            email.isBlank() -> StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
            PatternsCompat.EMAIL_ADDRESS.matcher(email).matches() -> StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
            else -> StateValidationResult.Invalid(R.string.running_groups_create_group_email_warning)
        }
    }

    private fun validateEndTime(startTime: Long, endTime: Long): StateValidationResult {
        return when {
            // Zero means no end time has been picked yet. Any other value must be strictly after
            // the start time, so an equal start and end gives the end time warning.
            endTime == 0.toLong() -> StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
            endTime > startTime -> StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
            else -> StateValidationResult.Invalid(R.string.create_event_end_time_warning)
        }
    }

    private fun validateEventName(eventName: String): StateValidationResult {
        return when {
            eventName.isEmpty() -> StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
            // For example, a 39-character name is valid with the required label, 40 is valid but
            // shows the limit warning, and 41 is invalid.
            eventName.length < MAX_EVENT_NAME_CHARS -> StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
            eventName.length == MAX_EVENT_NAME_CHARS -> StateValidationResult.Valid(R.string.create_event_subtitle_event_name_field_text_limit_warning)
            else -> StateValidationResult.Invalid(R.string.create_event_subtitle_event_name_field_text_limit_warning)
        }
    }

    private fun validateLocation(location: RunningGroupLocationInfo): StateValidationResult {
        val locationInfo = state.location
        return when {
            // A place with a name but no locality or postal town fails with the location warning
            // rather than the required label.
            locationInfo.addressName.isBlank() -> StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
            locationInfo.city.isBlank() -> StateValidationResult.Invalid(R.string.create_event_location_label_warning)
            else -> StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
        }
    }

    private fun validateStartTime(startTime: Long): StateValidationResult {
        return when (startTime) {
            // Zero is treated as an unset start time.
            0.toLong() -> StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
            else -> StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
        }
    }

    /**
     * Validates every field of the view and emits the results of all fields to the view
     */
    private fun validateViewState(state: CreateEventViewState) {
        // These booleans repeat the per-field rules to decide whether the whole form can be
        // submitted. The per-field results computed afterwards decide which text each field shows.
        val eventNameFieldValid = state.eventName.isNotBlank() && (state.eventName.length <= MAX_EVENT_NAME_CHARS)
        val startTimeFieldValid = state.startTime != 0.toLong()
        val endTimeFieldValid = (state.endTime != 0.toLong()) && (state.endTime > state.startTime)
        val locationFieldValid = (state.location.addressName).isNotBlank() && state.location.city.isNotBlank()
        // Both ends are inclusive, so 0 and 999999 pass while -1 or 1000000 do not.
        val capacityFieldValid = state.capacity in (0..999999)
        val levelFieldValid = state.level >= 0
        val terrainFieldValid = state.terrain >= 0
        // Holds when validateEmail returns the Valid result it gives for blank or well-formed
        // addresses.
        val emailFieldValid = validateEmail(state.email) == StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
        val descriptionFieldValid = state.description.length <= MAX_DESCRIPTION_CHARS

        // Capacity, level and terrain are left out here. They only colour their own fields and
        // never block the form.
        val formAvailable =
                eventNameFieldValid &&
                startTimeFieldValid &&
                endTimeFieldValid &&
                locationFieldValid &&
                emailFieldValid &&
                descriptionFieldValid

        val eventNameFieldResult = validateEventName(state.eventName)
        val startTimeFieldResult = validateStartTime(state.startTime)
        val endTimeFieldResult = validateEndTime(state.startTime, state.endTime)
        val locationFieldResult = validateLocation(state.location)
        val capacityFieldResult = if (capacityFieldValid) {
            StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
        } else {
            StateValidationResult.Invalid(R.string.create_event_capacity_label_warning)
        }
        val terrainFieldResult = if (terrainFieldValid) {
            StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
        } else {
            // No message is passed here, so an invalid level or terrain gets whatever message
            // Invalid uses by default.
            StateValidationResult.Invalid()
        }
        val levelFieldResult = if (levelFieldValid) {
            StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
        } else {
            StateValidationResult.Invalid()
        }
        val emailFieldResult = validateEmail(state.email)
        val descriptionFieldResult = validateDescription(state.description)

        val validationResult = ViewStateValidation(
            formIsValid = formAvailable,
            eventName = eventNameFieldResult,
            startTime = startTimeFieldResult,
            endTime = endTimeFieldResult,
            location = locationFieldResult,
            capacity = capacityFieldResult,
            level = levelFieldResult,
            terrain = terrainFieldResult,
            email = emailFieldResult,
            description = descriptionFieldResult
        )
        // Every field result goes out in a single event, so the view can redraw all fields and the
        // next button from one emission.
        viewModelEventRelay.accept(CreateEventViewModelEvent.StateValidated(validationResult))
    }

    private fun viewCreated(groupUUID: String, groupName: String, groupLogo: String?) {
        // The group metadata is set on the creator before the draft is read, so later saves
        // through the creator carry this group.
        eventCreator.groupMetadata = RunningGroupsMetadata(groupUUID, groupName, groupLogo)
        logCreateEventPageViewed()
        val draft = eventCreator.draftedRunningGroupEvent
        // Without a stored draft nothing is sent, and the view keeps its empty fields.
        if (draft != null) {
            viewModelEventRelay.accept(CreateEventViewModelEvent.InitializeState(draft))
        }
    }

    /**
     * The entry point for the view model, it's required that the view provide an observable that we will then subscribe to.
     * The view creates this object and passes it to this method, letting the view push data into the view model
     */
    fun init(viewEvents: Observable<CreateRunningGroupsEventViewEvent>) {
        // restore the drafted event if there is one, otherwise start from an empty state
        val previousDraft = eventCreator.draftedRunningGroupEvent
        // The initial state is validated straight away, so the view receives field results and the
        // form flag before any input arrives.
        state = previousDraft ?: CreateEventViewState()
        validateViewState(state)

        // Upstream view events are subscribed on the io scheduler, and processViewEvent runs
        // wherever the stream delivers them. Errors only log, and the stream then ends, so no
        // further view events are handled after a failure.
        val createEventObservable = viewEvents.subscribeOn(Schedulers.io())
        disposable.add(createEventObservable.subscribe({
            processViewEvent(it)
        }, {
            LogUtil.e(TAG, "Error in view event subscription")
        }))

    }

    companion object {
        /**
         * Used as the log tag by the error logs in this class.
         */
        internal val TAG = CreateEventViewModel::class.java.simpleName
        /**
         * The highest valid name length. At this length the name is valid but shows a limit
         * warning.
         */
        private const val MAX_EVENT_NAME_CHARS = 40
        /**
         * The highest valid description length. At this length the description is valid but shows
         * a limit notice.
         */
        private const val MAX_DESCRIPTION_CHARS = 450
        /**
         * Caps only the location text sent for display, not the stored location data.
         */
        private const val MAX_LOCATION_DETAILS_CHARS = 40
    }
}
