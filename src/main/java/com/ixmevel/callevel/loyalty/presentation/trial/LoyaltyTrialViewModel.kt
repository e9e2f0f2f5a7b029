/*
 * Runs a screen where the user redeems a loyalty trial membership, fed by view events from an Rx
 * Observable that processViewEvent routes to one handler each. The Created event loads the
 * membership on the IO dispatcher and caches it in loyaltyGoMembership. The redeem and popup
 * handlers read that cached value, so they depend on Created having finished first. Results reach
 * the UI as Compose State: a loading flag, a redeemed flag, the trial month count and an error
 * string resource id. onCleared disposes the event subscriptions.
 */
package com.ixmevel.callevel.loyalty.presentation.trial

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.core.io.DispatcherProvider
import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoMembership
import com.ixmevel.callevel.loyalty.repository.LoyaltyRepository
import com.ixmevel.callevel.loyalty.repository.sync.LoyaltySyncProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class LoyaltyTrialViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val loyaltyRepository: LoyaltyRepository,
    private val loyaltySyncProvider: LoyaltySyncProvider,
    private val connectivityManager: ConnectivityChecker,
    private val eventLogger: EventLogger,
    private val purchaseChannel: PurchaseChannel
): ViewModel() {

    /**
     * Null until loadTrialInfo finishes. Before that, a redeem click ends in the redemption error
     * and the popup handler logs nothing.
     */
    private var loyaltyGoMembership: LoyaltyGoMembership? = null

    private val disposables = CompositeDisposable()

    private val _isLoading = mutableStateOf(false)
    val isLoading: State<Boolean> get() = _isLoading

    private val _isRedeemed = mutableStateOf(false)
    val isRedeemed: State<Boolean> get() = _isRedeemed

    private val _trialMonths = mutableStateOf<Int?>(null)
    val trialMonths: State<Int?> get() = _trialMonths

    /**
     * Holds a string resource id, not text, and null means no error. Nothing in this class sets it
     * back to null.
     */
    private val _errorMessage = mutableStateOf<Int?>(null)
    val errorMessage: State<Int?> get() = _errorMessage

    private fun loadTrialInfo() {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            _isLoading.value = true

            loyaltyGoMembership = loyaltyRepository.getLoyaltyGoMembership()

            // The let yields Unit when membership, offer and months are all present. It yields
            // null when any link is missing, and only that null case reaches the orElse branch.
            loyaltyGoMembership?.trialOffer?.trialMonths?.let { trialMonthsAmount ->
                _trialMonths.value = trialMonthsAmount
            }.orElse {
                _errorMessage.value = R.string.creator_error_description
            }

            _isLoading.value = false
        }
    }

    private fun logButtonClickEvent(buttonType: LoyaltyTrialButtonType) {
        ActionEventNameAndProperties
            .OneasicsGoTrialRedemptionScreenButtonPressed(buttonType.buttonType, purchaseChannel.channelName)
            .also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    /**
     * Takes a length in days, whereas the screen itself shows months.
     */
    private fun logConfirmationPopupViewedEvent(trialDays: Int) {
        ViewEventNameAndProperties
            .OneasicsGoTrialActivatedPopupViewed(trialDays, purchaseChannel.channelName)
            .also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    private fun onConfirmationPopupViewed() {
        // Logs only when an offer is cached, passing its lengthDays.
        loyaltyGoMembership?.trialOffer?.let { trialOffer ->
        logConfirmationPopupViewedEvent(trialOffer.lengthDays)
        }
    }

    private fun onRedeemClicked() {
        // The click is logged before any check, so attempts that fail offline or on a bad offer
        // are still counted.
        logButtonClickEvent(LoyaltyTrialButtonType.RedeemButton)

        _isLoading.value = true

        if (!connectivityManager.hasInternet) {
            _errorMessage.value = R.string.loyalty_free_trial_connection_error_subtitle
            _isLoading.value = false
            return
        }

        // A null here means either no cached offer or a day count that fromCompDays does not map.
        // Both cases stop before any network call.
        val freeGoDurationType = loyaltyGoMembership?.trialOffer?.lengthDays
            ?.let { FreeGoDurationType.fromCompDays(it) }

        if (freeGoDurationType == null) {
            _errorMessage.value = R.string.loyalty_free_trial_redemption_error_subtitle
            _isLoading.value = false
            return
        }

        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // Reads the offer again inside the coroutine so that a non-null value is what gets
            // passed to the redeem call.
            val loyaltyTrialOffer = loyaltyGoMembership?.trialOffer

            if (loyaltyTrialOffer == null) {
                _errorMessage.value = R.string.loyalty_free_trial_redemption_error_subtitle
                _isLoading.value = false
                return@launch
            }

            // A true result marks the screen redeemed and a false one shows the redemption error.
            // isLoading is cleared after either outcome.
            val trialMembershipRedeemed = loyaltySyncProvider.redeemLoyaltyGoMembershipAndSync(loyaltyTrialOffer)

            if (trialMembershipRedeemed) {
                _isRedeemed.value = true
            } else {
                _errorMessage.value = R.string.loyalty_free_trial_redemption_error_subtitle
            }

            _isLoading.value = false
        }
    }

    private fun onScreenViewed() {
        // The first constructor argument keeps its default value
        ViewEventNameAndProperties
            .OneasicsGoTrialRedemptionScreenViewed(purchaseChannel = purchaseChannel.channelName)
            .also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    private fun processViewEvent(event: LoyaltyTrialViewEvent) {
        // Resumed logs a screen view on every resume, while Created triggers the one data load.
        when (event) {
            is LoyaltyTrialViewEvent.Created -> loadTrialInfo()
            is LoyaltyTrialViewEvent.Resumed -> onScreenViewed()
            is LoyaltyTrialViewEvent.OnRedeemClicked -> onRedeemClicked()
            is LoyaltyTrialViewEvent.OnConfirmationPopupViewed -> onConfirmationPopupViewed()
        }
    }

    /**
     * Handlers run on whatever thread the Observable emits on. An error is logged, and under Rx
     * rules it ends this subscription, so no later events are handled.
     */
    private fun subscribeToViewEvents(viewEvents: Observable<LoyaltyTrialViewEvent>) {
        disposables.add(
            viewEvents
                .subscribe(
                    { event -> processViewEvent(event) },
                    { err -> logE(this, "Error in view event subscription", err) }
                )
        )
    }

    /**
     * Each call adds a separate subscription, so binding twice would handle every event twice.
     */
    fun bindToViewEvents(viewEvents: Observable<LoyaltyTrialViewEvent>) {
        subscribeToViewEvents(viewEvents)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the view event subscriptions. The coroutines in viewModelScope are cancelled by
        // the ViewModel framework itself.
        disposables.clear()
    }
}
