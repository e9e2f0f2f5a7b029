/*
 * Holds the draft of a running-group event and turns view actions into state updates, validation
 * results and save requests. init must run first: it seeds state from the creator's saved draft,
 * or a default one, emits a first validation, then subscribes to view actions, each of which
 * processViewEvent applies as a copy of the state. Plain field edits do not revalidate by
 * themselves; validation is emitted at init, on InputChanged and after a location is picked.
 * Results reach the view through viewModelEvents, and every subscription lives in one
 * CompositeDisposable released in onCleared.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.create

import androidx.core.util.PatternsCompat
import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.features.events.ui.create.creatorTool.EventCreator
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsMetadata
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGLocationInfo
import com.ixmevel.callevel.trips.model.ActivityType
import com.google.android.libraries.places.api.model.Place
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CreateEventViewModel(
    private val eventLogger: EventLogger,
    private val eventCreator: EventCreator
): ViewModel() {

    /**
     * A PublishRelay keeps no past values, so anything emitted before the view subscribes to
     * viewModelEvents, such as the validation sent from init, is not delivered to it.
     */
    private val viewModelEventRelay = PublishRelay.create<CreateEventActions.ViewModel>()
    val viewModelEvents: Observable<CreateEventActions.ViewModel> = viewModelEventRelay

    private val disposable = CompositeDisposable()
    /**
     * Must be set by init before any view action is handled; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var state: CreateEventViewState

    companion object {
        /**
         * Capacity is valid from 0 to this value inclusive, so 1000000 or -1 shows the capacity
         * warning.
         */
        private const val MAX_CAPACITY: Int = 999_999
        /**
         * An event name of exactly 40 characters is still valid but shows the limit text; 41 is
         * invalid.
         */
        private const val MAX_LABEL_STR_LENGTH: Int = 40
        private const val MAX_DESCRIPTION_STR_LENGTH: Int = 450

        // Strings representing the button logged when pressed
        private const val ACTION_BACK_BUTTON_PRESSED: String = "Back"
        private const val ACTION_NEXT_BUTTON_PRESSED: String = "Next"
    }

    /**
     * Call once per view; calling again adds a second subscription, so each action would be
     * handled twice.
     */
    fun init(viewEvents: Observable<CreateEventActions.View>) {
        state = eventCreator.getDraftedEvent() ?: CreateEventViewState()
        validateViewState(state)
        disposable.add(
            viewEvents
                .subscribeOn(Schedulers.io())
                .subscribe({
                    processViewEvent(it)
                }, {
                    // After an error, including an exception thrown while handling an action, Rx
                    // ends this subscription, so later view actions are ignored.
                    logE("Error in view event subscription")
                })
        )
    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    private fun processViewEvent(event: CreateEventActions.View) {
        when(event) {
            is CreateEventActions.View.OnViewCreated -> {
                viewCreated(event.groupUuid, event.groupName, event.groupLogo)
            }
            is CreateEventActions.View.OnEventNameUpdated -> {
                state = state.copy(eventName = event.eventName)
            }
            is CreateEventActions.View.OnActivityUpdated -> {
                activityTypeUpdated(event.activity)
            }
            is CreateEventActions.View.OnStartTimeUpdated -> {
                state = state.copy(startTime = event.startTime)
            }
            is CreateEventActions.View.OnEndTimeUpdated -> {
                state = state.copy(endTime = event.endTime)
            }
            is CreateEventActions.View.LocationSelected -> {
                locationSelected(event.place)
            }
            is CreateEventActions.View.OnCapacityUpdated -> {
                state = state.copy(capacity = event.capacity)
            }
            is CreateEventActions.View.OnLevelUpdated -> {
                state = state.copy(level = event.level)
            }
            is CreateEventActions.View.OnTerrainUpdated -> {
                state = state.copy(terrain = event.terrain)
            }
            is CreateEventActions.View.OnEmailUpdated -> {
                state = state.copy(email = event.email)
            }
            is CreateEventActions.View.OnDescriptionUpdated -> {
                state = state.copy(description = event.description)
            }
            is CreateEventActions.View.InputChanged -> {
                // Field updates above only copy state; this action is what makes the view receive
                // a fresh validation of all fields.
                validateViewState(state)
            }
            is CreateEventActions.View.OnBackButtonPressed -> {
                exitCreateEventFlow()
            }
            is CreateEventActions.View.OnNextButtonPressed -> {
                // Passes the current snapshot, which is saved as it stands, without rechecking the
                // last validation.
                createEventPressed(state)
            }
        }
    }

    private fun activityTypeUpdated(newActivityTypeOrdinalIdx: Int) {
        // The view sends the enum ordinal; an index outside ActivityType.entries throws and ends
        // the view subscription.
        val newActivity = ActivityType.entries[newActivityTypeOrdinalIdx]
        state = state.copy(activityType = newActivity)
    }

    // Builds the event location from the address components of the selected place
    private fun locationSelected(place: Place) {
        // Each lookup takes the first component whose types contain the key; first throws when
        // none matches, and the catch falls back to an empty string, or to null for the city
        // fallbacks.
        val unknown = ""
        val addressInfo = place.addressComponents?.asList()
        // With no address components nothing changes, and no LocationValidated or validation event
        // is sent.
        addressInfo?.let {
            val streetNumber = try {it.first { item-> item.types.contains("street_number") }.name} catch (e:Exception){unknown}
            val streetAddress = try {it.first { item-> item.types.contains("route") }.name} catch (e:Exception){unknown}
            var city = try {it.first { item-> item.types.contains("locality") }.name} catch (e:Exception){unknown}
            val subLocality = try {it.first { item-> item.types.contains("sublocality") }.name} catch (e:Exception){null}
            val neighborhood = try {it.first { item-> item.types.contains("neighborhood") }.name} catch (e:Exception){null}
            val postalTown = try {it.first { item-> item.types.contains("postal_town") }.name} catch (e:Exception){null}
            // City fallback order is postal town, then sublocality, then neighborhood, then empty;
            // for example, no locality but a postal town gives the postal town as the city.
            if(city.isEmpty()) {
                city = postalTown ?: subLocality ?: neighborhood ?: unknown
            }
            val stateName = try {it.first { item-> item.types.contains("administrative_area_level_1") }.name} catch (e:Exception){unknown}
            val country = try {it.first { item-> item.types.contains("country") }.name} catch (e:Exception){unknown}

            // Number "12" with route "Main St" gives "12 Main St"; number "12" with no route gives
            // "12 " with a trailing space; a route alone is used as is.
            val fullAddress = when {
                (streetNumber.isEmpty() && streetAddress.isEmpty()) -> ""
                (streetNumber.isNotEmpty()) -> "$streetNumber $streetAddress"
                else -> streetAddress
            }
            val addressLongName = place.name ?: ""

            val locInfo = RGLocationInfo(
                addressName = addressLongName,
                streetAddress = fullAddress,
                city = city,
                state = stateName,
                country = country,
                lat = place.latLng?.latitude?.toFloat(),
                long = place.latLng?.longitude?.toFloat()
            )
            state = state.copy(location = locInfo)
            viewModelEventRelay.accept(CreateEventActions.ViewModel.LocationValidated(locInfo.fullDisplayName()))
            // Revalidates right away so the location field and canCreateEvent reflect the pick
            // without waiting for InputChanged.
            validateViewState(state)
        }
    }

    private fun exitCreateEventFlow() {
        logButtonPressActionEvent(ACTION_BACK_BUTTON_PRESSED)
        // Only the draft is cleared here; leaving the screen is not signalled through
        // viewModelEvents.
        disposable.add(eventCreator.clearDraft().subscribe({}, { logE("Error clearing draft") }))
    }

    private fun createEventPressed(state: CreateEventViewState) {
        logButtonPressActionEvent(ACTION_NEXT_BUTTON_PRESSED)
        val saveEventObservable = eventCreator.initializeNewEvent(state)
        disposable.add(
            saveEventObservable.subscribe({
            // EventDetailsCreated is emitted only when the save succeeds; a failure is only
            // logged, so the view gets no signal.
            viewModelEventRelay.accept(CreateEventActions.ViewModel.EventDetailsCreated)
        }, {
            logE("Error saving initial event state")
        })
        )
    }

    private fun validateViewState(state: CreateEventViewState) {
        // Name must have a non-whitespace character and at most 40 characters.
        val validName = state.eventName.isNotBlank() && state.eventName.length <= MAX_LABEL_STR_LENGTH
        val validStartTime = state.startTime != 0L
        // End must be strictly after start: start 1000 with end 1000 fails.
        val validEndTime = state.endTime != 0L && state.endTime > state.startTime
        // Both address name and city must be filled for the location to count.
        val validLoc = state.location.addressName.isNotEmpty() && state.location.city.isNotBlank()
        val validCap = state.capacity in 0..MAX_CAPACITY
        val validLevel = state.level >= 0
        val validTerrain = state.terrain >= 0
        // Counts as valid only when validateEmail returns the same Valid result it gives for blank
        // and well-formed addresses.
        val validEmail = validateEmail(state.email) == StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
        val validDesc = state.description.length <= MAX_DESCRIPTION_STR_LENGTH
        // Capacity, level and terrain are left out, so they only mark their own fields and never
        // block creation.
        val canCreateEvent = validName && validStartTime && validEndTime && validLoc && validEmail && validDesc
        // Arguments are positional, so their order must match the ViewStateValidation constructor.
        val validation = ViewStateValidation(
            canCreateEvent,
            validateEventName(state.eventName),
            validateStartTime(state.startTime),
            validateEndTime(state.startTime, state.endTime),
            validateLocation(state.location),
            if (validCap) StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle) else StateValidationResult.Invalid(R.string.create_event_capacity_label_warning),
            if (validLevel) StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle) else StateValidationResult.Invalid(),
            if (validTerrain) StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle) else StateValidationResult.Invalid(),
            validateEmail(state.email),
            validateDescription(state.description)
        )

        viewModelEventRelay.accept(CreateEventActions.ViewModel.StateValidated(validation))
    }

    /**
     * Lengths 0, 39, 40 and 41 give Invalid required, Valid required, Valid with limit text and
     * Invalid with limit text.
     */
    private fun validateEventName(name: String): StateValidationResult {
        return when {
            name.isEmpty() -> StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
            name.length < MAX_LABEL_STR_LENGTH -> StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
            name.length == MAX_LABEL_STR_LENGTH -> StateValidationResult.Valid(R.string.create_event_subtitle_event_name_field_text_limit_warning)
            else -> StateValidationResult.Invalid(R.string.create_event_subtitle_event_name_field_text_limit_warning)
        }
    }

    private fun validateStartTime(startTime: Long): StateValidationResult {
        // Zero is treated as a start time not yet chosen.
        return if (startTime == 0L) {
            StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
        } else {
            StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
        }
    }

    private fun validateEndTime(startTime: Long, endTime: Long): StateValidationResult {
        // An unset end time shows the required text; a set one at or before the start shows the
        // end-time warning.
        return if (endTime == 0L) {
            StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
        } else if (endTime > startTime) {
            StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
        } else {
            StateValidationResult.Invalid(R.string.create_event_end_time_warning)
        }
    }

    private fun validateLocation(location: RGLocationInfo): StateValidationResult {
        // A missing address name is reported as required before the city is checked; a blank city
        // alone gives the location warning.
        return if (location.addressName.isBlank()) {
            StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
        } else if (location.city.isBlank()) {
            StateValidationResult.Invalid(R.string.create_event_location_label_warning)
        } else {
            StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
        }
    }

    private fun validateDescription(description: String): StateValidationResult {
        // 450 characters is valid but shows the limit text; 451 is invalid.
        return if (description.length == MAX_DESCRIPTION_STR_LENGTH) {
            StateValidationResult.Valid(R.string.create_event_description_field_text_limit)
        } else if (description.length < MAX_DESCRIPTION_STR_LENGTH) {
            StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
        } else {
            StateValidationResult.Invalid(R.string.create_event_description_field_text_limit)
        }
    }

    private fun validateEmail(email: String): StateValidationResult {
        return when {
            // Email is optional, so blank input is valid; anything else must match the
            // PatternsCompat email pattern.
            email.isBlank() -> StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
            PatternsCompat.EMAIL_ADDRESS.matcher(email).matches() -> StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
            else -> StateValidationResult.Invalid(R.string.running_groups_create_group_email_warning)
        }
    }

    private fun viewCreated(groupUuid: String, groupName: String, groupLogo: String) {
        // Stores the group the event belongs to in the creator before any draft is read back.
        eventCreator.setGroupMetadata(
            RunningGroupsMetadata(
                groupUuid = groupUuid,
                groupName = groupName,
                groupLogo = groupLogo
            )
        )
        logCreateEventPageViewed()
        val restoredEvent = eventCreator.getDraftedEvent()
        // Sends the restored draft so the view can refill its fields; state itself was already
        // seeded from the draft in init.
        restoredEvent?.let{ viewModelEventRelay.accept(CreateEventActions.ViewModel.InitializeState(it)) }
    }

    // Analytics
    private fun logCreateEventPageViewed() {
        val event = ViewEventNameAndProperties.CreateAnEventPageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logButtonPressActionEvent(buttonType: String) {
        val event = ActionEventNameAndProperties.CreateAnEventPageButtonPressed(buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
