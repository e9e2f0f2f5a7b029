/*
 * Turns the view's event stream into validation results and location confirmations, which it sends
 * back to the view through a relay. init subscribes to view events, gives state a fresh value and
 * emits a first validation. After that, each InputChanged and each accepted place re-runs
 * validateViewState against the current state. state is a public, mutable lateinit property, so
 * init must run before anything reads it; this class replaces only its location. onCleared
 * disposes the subscription.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.core.util.PatternsCompat
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.google.android.libraries.places.api.model.Place
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The ViewModel for the Running Groups: Create Group view.
 *
 * Receive events from the view by calling the [init] function.
 */
class RunningGroupsCreateGroupViewModel(
    private val eventLogger: EventLogger
): ViewModel() {
    companion object {
        private val TAG = RunningGroupsCreateGroupViewModel::class.java.simpleName
    }
    lateinit var state: RunningGroupsCreateGroupViewState
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay delivers only to current subscribers, so events emitted before the view
     * subscribes to viewModelEvents are lost, and it never ends the stream with an error.
     */
    private val viewModelEventRelay = PublishRelay.create<RunningGroupsCreateGroupViewModelEvent>()
    /**
     * Exposed as a plain Observable so that only this class can push events.
     */
    val viewModelEvents: Observable<RunningGroupsCreateGroupViewModelEvent> = viewModelEventRelay

    private fun locationSelected(place: Place) {
        LogUtil.i(TAG, "Place: ${place.displayName}, ${place.formattedAddress}, ${place.location?.toString()}")

        // A place counts only when its address components include both a locality and an
        // administrative_area_level_1. A missing country becomes "". For example, locality
        // "Austin" plus administrative_area_level_1 "Texas" gives Triple("Austin", "Texas", "").
        // Null components give null.
        val validLocation = place.addressComponents?.asList()?.let { components ->
            if(components.any { it.types.contains("locality") }
                && components.any { it.types.contains("administrative_area_level_1") }) {
                Triple(
                    components.first { it.types.contains("locality") }.name,
                    components.first { it.types.contains("administrative_area_level_1") }.name,
                    components.firstOrNull { it.types.contains("country") }?.name ?: ""
                )
            } else null
        }

        // With no valid location, nothing changes and no event is emitted.
        validLocation?.let {(city, state, country) ->
            val friendlyName = "${place.displayName}, ${city}, ${state}"
            val location = RunningGroupLocationInfo(
                address1 = place.displayName,
                addressName = place.formattedAddress ?: "",
                city = city,
                state = state,
                country = country,
                latitude = place.location?.latitude?.toFloat(),
                longitude = place.location?.longitude?.toFloat()
            )

            // The state is replaced with a modified copy instead of being changed in place.
            this.state = this.state.copy(location = location)

            viewModelEventRelay.accept(
                RunningGroupsCreateGroupViewModelEvent.LocationValidated(
                    friendlyName
                )
            )

            // Location validity is judged by addressName, which comes from formattedAddress, so a
            // place with no formatted address still leaves location invalid.
            validateViewState()
        }
    }

    private fun logClickEvent(buttonName: String) {
        val event = ActionEventNameAndProperties.CreatePublicGroupPageButtonPressed(buttonName)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logViewEvent() {
        val event = ViewEventNameAndProperties.CreatePublicGroupPageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun processViewEvent(event: RunningGroupsCreateGroupViewEvent) {
        // The when is exhaustive over the sealed event class, so adding a new event type forces a
        // branch here.
        when(event) {
            RunningGroupsCreateGroupViewEvent.ViewCreated -> logViewEvent()
            is RunningGroupsCreateGroupViewEvent.InputChanged -> validateViewState()
            is RunningGroupsCreateGroupViewEvent.ButtonClicked -> logClickEvent(event.buttonType)
            is RunningGroupsCreateGroupViewEvent.LocationSelected -> locationSelected(event.place)
        }
    }

    /**
     * Email is optional, so a blank value passes and only a non-blank value is matched against the
     * pattern.
     */
    private fun validateEmail(email: String): StateValidationResult {
        return if(email.isBlank()) StateValidationResult.Valid()
        else if(PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) StateValidationResult.Valid()
        else StateValidationResult.Invalid(R.string.running_groups_create_group_email_warning)
    }

    private fun validateGroupName(name: String): StateValidationResult =
        when {
            name.isBlank() -> StateValidationResult.Invalid(R.string.running_groups_create_group_label_required)
            // The cutoff is 40 characters: 39 passes and 40 fails. validateViewState repeats this
            // limit, so the two must change together.
            name.length >= 40 -> StateValidationResult.Invalid(R.string.running_groups_create_group_label_text_limit)
            else -> StateValidationResult.Valid()
        }

    private fun validateViewState() {
        // The overall result is recomputed from booleans rather than from the per-field results
        // below, so both must stay consistent.
        val validName = !state.name.isBlank() && state.name.length < 40
        val validLocation = !state.location.addressName.isBlank()
        // -1 means no activity has been chosen.
        val validActivity = state.activitySelected != -1
        val validEmail = validateEmail(state.email) == StateValidationResult.Valid()
        // Up to 163 characters pass, and 164 fails.
        val validDescription = state.description.length < 164
        val valid = validName && validLocation && validActivity && validEmail && validDescription

        val validation = ViewStateValidation(
            isValid = valid,
            isButtonEnabled = StateValidationResult.Valid(),
            groupName = validateGroupName(state.name),
            location = if(validLocation) StateValidationResult.Valid() else StateValidationResult.Invalid(),
            activity = if(validActivity) StateValidationResult.Valid() else StateValidationResult.Invalid(),
            email = validateEmail(state.email),
            description = if(validDescription) StateValidationResult.Valid() else StateValidationResult.Invalid(R.string.running_groups_create_group_description_text_limit)
        )

        // Each call emits a complete validation snapshot, not only the fields that changed.
        viewModelEventRelay.accept(
            RunningGroupsCreateGroupViewModelEvent.StateValidated(
                validation
            )
        )
    }

    fun init(viewEvents: Observable<RunningGroupsCreateGroupViewEvent>) {
        // After the view stream errors, Rx ends the subscription, so later view events are not
        // processed.
        disposables.add(
            viewEvents.subscribe(
                {processViewEvent(it)},
                { LogUtil.e(TAG, "Error in view event subscription") }
            )
        )
        // Calling init resets the form state.
        state = RunningGroupsCreateGroupViewState()

        // Emits a validation before any input so the view can render its starting state.
        validateViewState()
    }

    override fun onCleared() {
        // Disposing stops view events from reaching this ViewModel once it is cleared.
        disposables.clear()
        super.onCleared()
    }
}
