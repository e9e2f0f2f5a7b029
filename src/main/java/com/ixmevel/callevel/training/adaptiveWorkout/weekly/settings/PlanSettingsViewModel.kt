/*
 * Runs the plan settings screen. View events come in through bindToViewEvents, and
 * processViewEvent hands each one to a handler. A handler logs an analytics event, reads or writes
 * UserSettings, or fetches the user's onboarding response, and sends any result back through a
 * publish relay. Two StateFlows give the view the label resource for the first day of the week and
 * whether the wearable sync cell is shown, both read from UserSettings. Nothing is handled until
 * bindToViewEvents is called, and onCleared disposes that subscription.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.weekly.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.R
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.data.DayOfWeek
import com.ixmevel.callevel.core.io.DispatcherProvider
import com.ixmevel.callevel.training.api.TrainingApi
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * UserSettings keys used by this view model.
 */
private const val PREFS_SHOW_SYNC_WEARABLE_SETTING_CELL = "showSyncToWearableSettingCell"
private const val PREFS_FIRST_DAY_OF_WEEK = "firstDayOfWeek"

class PlanSettingsViewModel(private val dispatcherProvider: DispatcherProvider, private val trainingApi: TrainingApi, private val userSettings: UserSettings, private val eventLogger: EventLogger) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay keeps no past values, so events sent before the view subscribes to the
     * returned observable are lost.
     */
    private val eventRelay = PublishRelay.create<PlanSettingsEvent.ViewModel>()
    /**
     * The initial label is read from stored settings when the view model is built.
     */
    private val _selectedFirstDayResId: MutableStateFlow<Int> = MutableStateFlow(getDefaultFirstDayResId())
    val selectedFirstDayResId: StateFlow<Int> = _selectedFirstDayResId
    /**
     * Starts as true until the Created event loads the stored flag.
     */
    private val _shouldShowWearableSettings: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val showWearableSettings: StateFlow<Boolean> = _shouldShowWearableSettings

    /**
     * Saves the day, then works out the label again from storage rather than from the argument.
     * Storing DayOfWeek.SUNDAY.value gives global_sunday, and any other number gives
     * global_monday.
     */
    private fun firstDayOfWeekSelected(selectedDayOfWeek: Int) {
        userSettings.setInt(PREFS_FIRST_DAY_OF_WEEK, selectedDayOfWeek)
        _selectedFirstDayResId.value = getDefaultFirstDayResId()
    }

    /**
     * Only a stored value equal to SUNDAY maps to Sunday. This read passes no default, so every
     * other result shows Monday.
     */
    private fun getDefaultFirstDayResId() =
        if (userSettings.getInt(PREFS_FIRST_DAY_OF_WEEK) == DayOfWeek.SUNDAY.value) {
            R.string.global_sunday
        } else {
            R.string.global_monday
        }

    /**
     * Replaces the flag with the stored value, using true when nothing is stored.
     */
    private fun getShouldShowWearableSettings() {
        _shouldShowWearableSettings.update {
            userSettings.getBoolean(
                PREFS_SHOW_SYNC_WEARABLE_SETTING_CELL,
                true
            )
        }
    }

    private fun loadUserOnboardingResponse() {
        // Runs on the io dispatcher. Any exception from the API call or from convertToUserResponse
        // sends ErrorLoadingUserResponse instead of a result.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            try {
                val userResponse = trainingApi.getUserResponse()
                    .convertToUserResponse(userSettings)
                eventRelay.accept(PlanSettingsEvent.ViewModel.UserResponseLoaded(userResponse))
            } catch (_: Exception) {
                eventRelay.accept(PlanSettingsEvent.ViewModel.ErrorLoadingUserResponse)
            }
        }
    }

    private fun onCalendarSyncClicked() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.AdaptiveEnrolledFullPlanSettingsClicked(
            PlanSettingsButtonType.CalendarSync.value
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
        eventRelay.accept(PlanSettingsEvent.ViewModel.ShowCalendarSyncSettings)
    }

    private fun onChangePlanClicked() {
        // Starts the fetch without waiting and then logs the click. The loaded response or the
        // error event arrives later through the relay.
        loadUserOnboardingResponse()
        val properties: EventNameAndProperties = ActionEventNameAndProperties.AdaptiveEnrolledFullPlanSettingsClicked(
            PlanSettingsButtonType.PlanChange.value
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * The end-plan steps (pressed, cancelled, confirmed) are logged as separate button types, and
     * none of them sends a relay event.
     */
    private fun onEndPlanCancelClicked() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.AdaptiveEnrolledFullPlanSettingsClicked(
            PlanSettingsButtonType.PlanEndCanceled.value
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun onEndPlanClicked() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.AdaptiveEnrolledFullPlanSettingsClicked(
            PlanSettingsButtonType.PlanEnd.value
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun onEndPlanConfirmedClicked() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.AdaptiveEnrolledFullPlanSettingsClicked(
            PlanSettingsButtonType.PlanEndConfirmed.value
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun onFirstDayOfWeekClicked() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.AdaptiveEnrolledFullPlanSettingsClicked(
            PlanSettingsButtonType.FirstDayOfWeek.value
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
        // Uses Sunday's value when no first day is stored. The popup starts from this value.
        val currentFirstDay =
            userSettings.getInt(PREFS_FIRST_DAY_OF_WEEK, DayOfWeek.SUNDAY.value)
        eventRelay.accept(PlanSettingsEvent.ViewModel.ShowChangeFirstDayOfWeekPopup(currentFirstDay))
    }

    private fun onScreenViewed() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.AdaptiveEnrolledFullPlanSettingsViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun processViewEvent(event: PlanSettingsEvent.View) {
        // Each view event goes to exactly one handler.
        when (event) {
            is PlanSettingsEvent.View.Viewed -> onScreenViewed()
            is PlanSettingsEvent.View.EndPlanConfirmed -> onEndPlanConfirmedClicked()
            is PlanSettingsEvent.View.CalendarSyncPressed -> onCalendarSyncClicked()
            is PlanSettingsEvent.View.ChangePlanPressed -> onChangePlanClicked()
            is PlanSettingsEvent.View.FirstDayOfWeekPressed -> onFirstDayOfWeekClicked()
            is PlanSettingsEvent.View.EndPlanPressed -> onEndPlanClicked()
            is PlanSettingsEvent.View.EndPlanCancelled -> onEndPlanCancelClicked()
            is PlanSettingsEvent.View.FirstDayOfWeekSelected -> firstDayOfWeekSelected(event.selectedDayOfWeek)
            PlanSettingsEvent.View.Created -> getShouldShowWearableSettings()
        }
    }

    fun bindToViewEvents(viewEvents: Observable<PlanSettingsEvent.View>): Observable<PlanSettingsEvent.ViewModel> {
        disposables.add(
            viewEvents
                .subscribeOn(Schedulers.io())
                .subscribe({ processViewEvent(it) }, { this.logE("Error in view event subscription", it) })
        )
        // Returns the same relay on every call, while each call adds another subscription. Binding
        // twice handles every view event twice.
        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the view event subscriptions. Coroutines launched in viewModelScope are
        // cancelled by ViewModel itself.
        disposables.clear()
    }
}
