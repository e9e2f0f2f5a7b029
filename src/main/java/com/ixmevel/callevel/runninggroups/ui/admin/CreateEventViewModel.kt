/*
 * Keeps the form state for creating a running-group event, reads view events from an observable
 * and answers through a relay of view-model events. init must run first: it subscribes to the view
 * events, loads the creator's draft (or a blank state) into state, and emits a first validation
 * result. Most field-update events only replace the state copy, while validation runs on
 * InputChanged and after a place is picked, emitting per-field results plus one overall flag. Next
 * hands the current state to the event creator and Back clears the draft, each logging a button
 * press first. Every subscription goes into one CompositeDisposable that is disposed when the view
 * model is cleared.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.core.util.PatternsCompat
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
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

/**
 * eventLogger receives the page-view and button-press analytics; eventCreator holds the draft and
 * the group metadata and performs the save and clear calls.
 */
class CreateEventViewModel(
    private val eventLogger: EventLogger,
    private val eventCreator: RunningGroupsEventCreator
) : ViewModel() {

    /**
     * Holds the view-event subscription and each clear-draft and save subscription, so onCleared
     * can stop them all in one call.
     */
    private val disposable = CompositeDisposable()

    /**
     * Disposing before super.onCleared means no further callback from these subscriptions runs on
     * this view model after it is cleared.
     */
    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }
    /**
     * A PublishRelay keeps nothing, so the StateValidated emitted inside init reaches only
     * observers already subscribed to viewModelEvents at that moment.
     */
    private val viewModelEventRelay: PublishRelay<CreateEventViewModelEvent> = PublishRelay.create()
    /**
     * Exposed as a plain Observable so outside code can observe but not emit.
     */
    val viewModelEvents: Observable<CreateEventViewModelEvent> = viewModelEventRelay

    companion object {
        private val TAG: String = CreateEventViewModel::class.java.simpleName
    }

    /**
     * Assigned in init; each update replaces it with a copy instead of changing it in place, and
     * reading it before init throws.
     */
    lateinit var state: CreateEventViewState

    fun init(viewEvents: Observable<CreateRunningGroupsEventViewEvent>) {
        // Subscribed at once, on the caller's thread: the view sends OnViewCreated right after this
        // call, and an event sent before the subscription exists would be lost.
        disposable.add(
            viewEvents
            .subscribe({ event ->
                processViewEvent(event)
            }, { error ->
                LogUtil.e(TAG, "Error in view event subscription")
            })
        )

        // The validation right after this emits results for the starting state, whether it came
        // from a draft or the defaults.
        state = eventCreator.getDraftedRunningGroupEvent() ?: CreateEventViewState()
        validateViewState(this.state)
    }

    /**
     * Metadata is stored in the creator before the page view is logged; if a draft exists it is
     * sent as InitializeState so the view can fill its fields, and it is the creator's draft, not
     * the local state, that is sent.
     */
    private fun viewCreated(groupId: String, groupName: String, groupLogoUrl: String?) {
        eventCreator.setGroupMetadata(RunningGroupsMetadata(
            groupUuid = groupId,
            groupName = groupName,
            groupLogo = groupLogoUrl))
        logCreateEventPageViewed()
        eventCreator.getDraftedRunningGroupEvent()?.let {
            viewModelEventRelay.accept(CreateEventViewModelEvent.InitializeState(it))
        }
    }

    /**
     * Clearing runs asynchronously; a failure is only logged, and no view-model event is emitted
     * on completion.
     */
    private fun exitCreateEventFlow() {
        logButtonPressActionEvent("Back")
        disposable.add(
            eventCreator.clearDraft()
                .subscribe({}, { error ->
                    LogUtil.e(TAG, "Error clearing draft")
                })
        )
    }

    /**
     * Passes the given state to initializeNewEvent without validating it here; EventDetailsCreated
     * is emitted only on success, and a failure is logged with nothing sent to the view.
     */
    private fun createEventPressed(currentViewState: CreateEventViewState) {
        logButtonPressActionEvent("Next")
        disposable.add(eventCreator.initializeNewEvent(currentViewState)
            .subscribe({
                viewModelEventRelay.accept(CreateEventViewModelEvent.EventDetailsCreated)
            },{error ->
                LogUtil.e(TAG, "Error saving initial event state")
            })
        )
    }

    /**
     * isValid combines name, start, end, location, email and description length, while capacity,
     * level and terrain only get per-field results. Example: start 1000 and end 500 make
     * isEndDateValid false, so isValid is false and endTime carries the end-time warning.
     */
    private fun validateViewState(currentViewState: CreateEventViewState) {
        val isNameValid = currentViewState.eventName.isNotBlank() && currentViewState.eventName.length <= 40
        val isStartDateValid = currentViewState.startTime != 0L
        val isEndDateValid = currentViewState.endTime != 0L && currentViewState.endTime > currentViewState.startTime
        val isLocationValid = !currentViewState.location.addressName.isNullOrEmpty() && currentViewState.location.city.isNotBlank()
        // Capacity must lie in 0..999999.
        val isCapacityValid = currentViewState.capacity >= 0 && currentViewState.capacity < 1000000
        val isRunningLevelValid = currentViewState.level >= 0
        val isTerrainValid = currentViewState.terrain >= 0
        // Email counts toward isValid only when validateEmail's result equals a Valid carrying the
        // optional-field label.
        val isEmailValid = validateEmail(currentViewState.email) == StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)

        val validation = ViewStateValidation(
            isValid = isNameValid &&
                    isStartDateValid &&
                    isEndDateValid &&
                    isLocationValid &&
                    isEmailValid &&
                    currentViewState.description.length <= 450,
            eventName = validateEventName(currentViewState.eventName),
            startTime = validateStartTime(currentViewState.startTime),
            endTime = validateEndTime(currentViewState.startTime, currentViewState.endTime),
            location = validateLocation(currentViewState.location),
            capacity = if (isCapacityValid) {
                StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
            } else {
                StateValidationResult.Invalid(R.string.create_event_capacity_label_warning)
            },
            terrain = if (isTerrainValid) {
                StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
            } else {
                // Created with no argument, so terrain and level carry no warning text of their
                // own.
                StateValidationResult.Invalid()
            },
            level = if (isRunningLevelValid) {
                StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
            } else {
                StateValidationResult.Invalid()
            },
            email = validateEmail(currentViewState.email),
            description = validateDescription(currentViewState.description)
        )
        viewModelEventRelay.accept(CreateEventViewModelEvent.StateValidated(validation))
    }

    /**
     * Length 40 is still valid but shows the limit text; 41 or more is invalid with that same
     * text. A name of only spaces passes here, since it is not empty, yet isNameValid uses
     * isNotBlank and fails it.
     */
    private fun validateEventName(eventName: String) : StateValidationResult {
        return when {
            eventName.isEmpty() -> StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
            (eventName.length < 40) -> StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
            (eventName.length == 40) -> StateValidationResult.Valid(R.string.create_event_subtitle_event_name_field_text_limit_warning)
            else -> StateValidationResult.Invalid(R.string.create_event_subtitle_event_name_field_text_limit_warning)
        }
    }

    /**
     * 0 means unset; any other value, negative included, is valid.
     */
    private fun validateStartTime(startTimeInMillis: Long) : StateValidationResult {
        return when {
            startTimeInMillis == 0L -> StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
            else -> StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
        }
    }

    /**
     * End must be set and strictly later than start. Example: start 1000 and end 1000 give the
     * end-time warning, and end 0 gives the required label.
     */
    private fun validateEndTime(startTimeInMillis: Long, endTimeInMillis: Long) : StateValidationResult {
        return when {
            endTimeInMillis == 0L -> StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
            endTimeInMillis > startTimeInMillis -> StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
            else -> StateValidationResult.Invalid(R.string.create_event_end_time_warning)
        }
    }

    /**
     * Address name is checked first, so when both are blank the required label shows instead of
     * the city warning.
     */
    private fun validateLocation(location: RunningGroupLocationInfo) : StateValidationResult {
        return when {
            location.addressName.isBlank() -> StateValidationResult.Invalid(R.string.create_event_subtitle_required_label_subtitle)
            location.city.isBlank() -> StateValidationResult.Invalid(R.string.create_event_location_label_warning)
            else -> StateValidationResult.Valid(R.string.create_event_subtitle_required_label_subtitle)
        }
    }

    /**
     * A blank address counts as the optional field left empty; otherwise the whole string must
     * match PatternsCompat.EMAIL_ADDRESS, because matches() requires a full match, not a
     * substring.
     */
    private fun validateEmail(email: String): StateValidationResult {
        return when {
            email.isBlank() -> {
                StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
            }
            PatternsCompat.EMAIL_ADDRESS.matcher(email).matches() -> {
                StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
            }
            else -> {
                StateValidationResult.Invalid(R.string.running_groups_create_group_email_warning)
            }
        }
    }

    /**
     * Exactly 450 characters is valid but shows the limit text; 451 is invalid with the same text.
     */
    private fun validateDescription(description: String): StateValidationResult {
        return when {
            description.length == 450 -> {
                StateValidationResult.Valid(R.string.create_event_description_field_text_limit)
            }
            description.length < 450 -> {
                StateValidationResult.Valid(R.string.create_event_field_subtitle_optional_label_subtitle)
            }
            else -> StateValidationResult.Invalid(R.string.create_event_description_field_text_limit)
        }
    }

    /**
     * Field updates change state without emitting anything, so the view must send InputChanged to
     * get a new StateValidated; Next uses state as of the last event processed.
     */
    private fun processViewEvent(event: CreateRunningGroupsEventViewEvent) {

        when(event) {
            is CreateRunningGroupsEventViewEvent.OnViewCreated -> viewCreated(event.groupUuid, event.groupName, event.groupLogo)
            is CreateRunningGroupsEventViewEvent.OnBackButtonPressed -> exitCreateEventFlow()
            is CreateRunningGroupsEventViewEvent.OnNextButtonPressed -> createEventPressed(state)
            is CreateRunningGroupsEventViewEvent.InputChanged -> validateViewState(state)
            is CreateRunningGroupsEventViewEvent.OnEventNameUpdated -> state = state.copy(eventName = event.eventName)
            is CreateRunningGroupsEventViewEvent.OnStartTimeUpdated -> state = state.copy(startTime = event.startTime)
            is CreateRunningGroupsEventViewEvent.OnEndTimeUpdated -> state = state.copy(endTime = event.endTime)
            is CreateRunningGroupsEventViewEvent.OnCapacityUpdated -> state = state.copy(capacity = event.capacity)
            is CreateRunningGroupsEventViewEvent.OnLevelUpdated -> state = state.copy(level = event.level)
            is CreateRunningGroupsEventViewEvent.OnActivityUpdated -> activityTypeUpdated(event.activity)
            is CreateRunningGroupsEventViewEvent.OnTerrainUpdated -> state = state.copy(terrain = event.terrain)
            is CreateRunningGroupsEventViewEvent.OnEmailUpdated -> state = state.copy(email = event.email)
            is CreateRunningGroupsEventViewEvent.OnDescriptionUpdated -> state = state.copy(description = event.description)
            is CreateRunningGroupsEventViewEvent.LocationSelected -> locationSelected(event.place)
        }
    }

    /**
     * The button name becomes a property of the page's button-press event.
     */
    private fun logButtonPressActionEvent(buttonName : String) {
        val eventProps = ActionEventNameAndProperties.CreateAnEventPageButtonPressed(buttonName)
        eventLogger.logEventExternal(eventProps.name, eventProps.properties)
    }

    private fun logCreateEventPageViewed() {
        val eventProps = ViewEventNameAndProperties.CreateAnEventPageViewed()
        eventLogger.logEventExternal(eventProps.name, eventProps.properties)
    }

    /**
     * activityTypeInt is used as an index into ActivityType.values(); a value outside that range
     * throws inside the subscriber, which routes it to the logging error handler in init.
     */
    private fun activityTypeUpdated(activityTypeInt: Int) {
        val newState = state.copy(activity = ActivityType.values()[activityTypeInt])
        state = newState
    }

    private fun locationSelected(place: Place) {
        // With no address components, it returns without changing state or emitting anything.
        val components = place.addressComponents?.asList() ?: return
        // first throws when no component has the type, and the catch turns that into "" here.
        val streetNumber = try {
            components.first { it.types.contains("street_number") }.name
        } catch (e: Exception) {
            ""
        }
        val route = try {
            components.first { it.types.contains("route")}.name
        } catch (e: Exception) {
            ""
        }
        // Example: street number "12" and route "High St" give "12 High St"; a route alone gives
        // the route; a street number alone gives "12 " with a trailing space.
        val address = if (streetNumber.isEmpty() && route.isEmpty()) {
            ""
        } else if (streetNumber.isEmpty()) {
            route
        } else {
            "$streetNumber $route"
        }
        val locality = try {
            components.first { it.types.contains("locality")}.name
        } catch (e: Exception) {
            ""
        }
        // Null instead of "" so the elvis chain for city can skip a missing component.
        val sublocality = try {
            components.first { it.types.contains("sublocality")}.name
        } catch (e: Exception) {
            null
        }
        val neighborhood = try {
            components.first { it.types.contains("neighborhood")}.name
        } catch (e: Exception) {
            null
        }
        val postalTown = try {
            components.first { it.types.contains("postal_town")}.name
        } catch (e: Exception) {
            null
        }
        // Without a locality, fall back to broader area names
        val city = if (locality.isNotEmpty()) {
            locality
        } else {
            // The order tried is postal town, then sublocality, then neighborhood; if none exists,
            // city stays "" and validateLocation returns the city warning.
            postalTown ?: sublocality ?: neighborhood ?: ""
        }
        // The top-level administrative area is stored as the state field.
        val region = try {
            components.first { it.types.contains("administrative_area_level_1")}.name
        } catch (e: Exception) {
            ""
        }
        val country = try {
            components.first { it.types.contains("country")}.name
        } catch (e: Exception) {
            ""
        }

        // The display name becomes addressName; coordinates are narrowed from Double to Float and
        // are null when the place has no location.
        val locationInfo = RunningGroupLocationInfo(
            addressName = place.displayName ?: "",
            address1 = address,
            city = city,
            state = region,
            country = country,
            latitude = place.location?.latitude?.toFloat(),
            longitude = place.location?.longitude?.toFloat()
        )
        // Unlike other fields, a location change emits LocationValidated with the display name and
        // then a full validation, with no InputChanged needed.
        state = state.copy(location = locationInfo)
        viewModelEventRelay.accept(CreateEventViewModelEvent.LocationValidated(locationInfo.fullDisplayName()))
        validateViewState(state)
    }
}
