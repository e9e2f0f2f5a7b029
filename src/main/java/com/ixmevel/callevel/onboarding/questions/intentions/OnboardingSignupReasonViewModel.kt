/*
 * Drives an onboarding screen where the user picks reasons for signing up. It turns view events
 * into view-model events on a relay, keeping selection state in the shared OnboardingStateHolder.
 * Choosing OTHER clears and locks the other choices, and Continue is enabled only while at least
 * one intention is selected. On Continue the selected enum names are saved to the server, and on
 * both Continue and Skip the analytics descriptions are logged before moving to the next screen.
 */
package com.ixmevel.callevel.onboarding.questions.intentions

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingStateHolder
import com.ixmevel.callevel.onboarding.model.Intention
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONObject

class OnboardingSignupReasonViewModel(
    private val onboardingServerUtil: OnboardingIntentionsServerUtilType,
    private val onboardingStateHolder: OnboardingStateHolder,
    private val analyticsUtil: IOnboardingIntentionsLogUtil
) : ViewModel() {

    /**
     * Holds only the current view-event subscription; server saves are not added here, so clearing
     * it does not cancel them.
     */
    private val disposables = CompositeDisposable()

    private fun processViewEvent(
        event: OnboardingSignupReasonEvent.View,
        viewModelRelay: Relay<OnboardingSignupReasonEvent.ViewModel>
    ) {
        // Every branch reads or writes onboardingStateHolder.intentions, so state carries over
        // between events on the same binding.
        when (event) {
            is OnboardingSignupReasonEvent.View.Created -> {
                markOnboardingNavState(event.navState)
            }

            is OnboardingSignupReasonEvent.View.Started -> {
                logViewEvent()
                show(viewModelRelay)
            }
            is OnboardingSignupReasonEvent.View.IntentionSelected -> {
                didSelectIntention(event.intention, viewModelRelay)
            }
            is OnboardingSignupReasonEvent.View.Continue -> {
                sendIntentionDataToServer()
                logContinueEvent(viewModelRelay)
            }
            is OnboardingSignupReasonEvent.View.Skip -> {
                logSkipEvent(viewModelRelay)
            }
        }
    }

    /**
     * Gets called when the user selects an intention from the list.
     * Selecting OTHER clears and enables/disables the remaining intentions.
     */
    private fun didSelectIntention(intention: OnboardingIntentionUIState, viewModelRelay: Relay<OnboardingSignupReasonEvent.ViewModel>) {
        // The isSelected flag is read as passed in; this method does not set it.
        if (intention.intentionEnum == Intention.OTHER) {
            // Selecting OTHER unchecks and disables all other intentions, and deselecting it
            // re-enables them, still unchecked; the full list is then re-emitted so the view
            // redraws them.
            toggleIntentions(intention.isSelected)
            show(viewModelRelay)
        } else {
            validateEnableContinue(viewModelRelay)
        }
    }

    private fun logViewEvent() {
        analyticsUtil.logOnboardingIntentionScreenViewEvent()
    }

    /**
     * Continue fires this save and at once emits ProceedToNextScreen, without waiting for the
     * response; failures are only logged.
     */
    private fun sendIntentionDataToServer() {
        val intentionsData = prepareSelectedIntentionListForServer()
        val requestBody = JSONObject()
        requestBody.put("intentions", intentionsData)

        onboardingServerUtil
            .saveIntentionsOnServer(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RxUtils.LogErrorObserver(TAG, "Error saving intentions"))
    }

    private fun logContinueEvent(viewModelRelay: Relay<OnboardingSignupReasonEvent.ViewModel>) {
        val intentionsList = prepareSelectedIntentionsList()
        analyticsUtil.logOnboardingIntentionScreenButtonPressed(intentionsList)
        viewModelRelay.accept(OnboardingSignupReasonEvent.ViewModel.ProceedToNextScreen)
    }

    /**
     * Skip logs the same button event and selected list as Continue, but sends nothing to the
     * server.
     */
    private fun logSkipEvent(viewModelRelay: Relay<OnboardingSignupReasonEvent.ViewModel>) {
        val intentionsList = prepareSelectedIntentionsList()
        analyticsUtil.logOnboardingIntentionScreenButtonPressed(intentionsList)
        viewModelRelay.accept(OnboardingSignupReasonEvent.ViewModel.ProceedToNextScreen)
    }

    /**
     * Analytics gets descriptionForAnalytics() values, while the server gets enum names; with
     * nothing selected both are empty.
     */
    private fun prepareSelectedIntentionsList(): List<String> {
        return onboardingStateHolder.intentions
            .filter { it.isSelected }
            .map { it.intentionEnum.descriptionForAnalytics() }
    }

    private fun prepareSelectedIntentionListForServer(): JSONArray {
        return JSONArray(onboardingStateHolder
            .intentions
            .filter { it.isSelected }
            .map { it.intentionEnum.name })
    }

    private fun markOnboardingNavState(navState: OnboardingNavState) {
        onboardingStateHolder.markCurrentOnboardingState(navState)
    }

    /**
     * Emits the Continue enable state first, then the full intention list.
     */
    private fun show(viewModelRelay: Relay<OnboardingSignupReasonEvent.ViewModel>) {
        validateEnableContinue(viewModelRelay)
        viewModelRelay.accept(OnboardingSignupReasonEvent.ViewModel.Show(onboardingStateHolder.intentions))
    }

    private fun toggleIntentions(isOtherSelected: Boolean) {
        onboardingStateHolder.intentions.forEach { intention ->
            if (intention.intentionEnum != Intention.OTHER) {
                intention.isSelected = false
                intention.isEnabled = !isOtherSelected
            }
        }
    }

    /**
     * Example: three intentions with none selected emits DisableContinue; selecting one emits
     * EnableContinue.
     */
    private fun validateEnableContinue(viewModelRelay: Relay<OnboardingSignupReasonEvent.ViewModel>) {
        val anyIntentionSelected = onboardingStateHolder.intentions.any { it.isSelected }
        if (anyIntentionSelected) {
            viewModelRelay.accept(OnboardingSignupReasonEvent.ViewModel.EnableContinue)
        } else {
            viewModelRelay.accept(OnboardingSignupReasonEvent.ViewModel.DisableContinue)
        }
    }

    /**
     * Each call makes a new PublishRelay and drops the previous subscription, so only the latest
     * binding gets events. The relay does not replay, so events emitted before the caller
     * subscribes to it are lost.
     */
    fun bindToViewEvents(viewEvents: Observable<OnboardingSignupReasonEvent.View>): Observable<OnboardingSignupReasonEvent.ViewModel> {
        val viewModelRelay = PublishRelay.create<OnboardingSignupReasonEvent.ViewModel>()
        if (disposables.size() != 0) {
            disposables.clear()
        }

        // After an upstream error is logged, this subscription stops and later view events are not
        // processed until bindToViewEvents is called again.
        disposables.add(viewEvents.subscribe(
            { event ->
                processViewEvent(event, viewModelRelay)
            },
            { err ->
                LogUtil.e(TAG, "Error in view event subscription", err)
            }
        ))

        return viewModelRelay
    }

    /**
     * Disposes the view-event subscription when the ViewModel is destroyed.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "OnboardingSignupReasonViewModel"
    }
}
